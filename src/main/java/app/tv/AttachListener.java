package app.tv;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Attach-state listener with a kind. Kind 1: a FocusHighlightDecoration's list registers its
 * global focus listener while attached and drops it (and stops its animations) when detached.
 */
public final class AttachListener implements View.OnAttachStateChangeListener {
    public final int kind;
    public final Object target;

    public AttachListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
        FocusHighlightDecoration decoration = (FocusHighlightDecoration) this.target;
        view.getViewTreeObserver().addOnGlobalFocusChangeListener(decoration.focusChangeListener);
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
        FocusHighlightDecoration decoration = (FocusHighlightDecoration) this.target;
        view.getViewTreeObserver().removeOnGlobalFocusChangeListener(decoration.focusChangeListener);
        ValueAnimator pulse = decoration.pulseAnimator;
        if (pulse != null) {
            pulse.cancel();
        }
        ValueAnimator move = decoration.moveAnimator;
        if (move != null) {
            move.cancel();
        }
    }
}
