/*
 * Redraws on each animation frame by invalidating the parent of the owner's host content view.
 */
package app.tv;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimatorRedrawListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimationOwner owner;
    public final View view;

    public AnimatorRedrawListener(AnimationOwner owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    /**
     * Both casts throw ClassCastException if the host or that parent is not of the cast type.
     */
    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ((View) ((ViewHost) owner.host).contentView.getParent()).invalidate();
    }
}
