/*
 * Finishes a caption cross-fade on the controller. At the start of the animation it makes the
 * incoming view visible at zero alpha. At the end it records the shown caption, drops the
 * controller's animator reference, hides the outgoing view and restores the incoming view's
 * position and opacity.
 */
package app.tv;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.TextView;

public final class FadeTransitionListener extends AnimatorListenerAdapter {
    public final CaptionController controller;
    public final int captionToShow;
    public final TextView viewToHide;
    public final int captionToHide;
    public final TextView viewToShow;

    public FadeTransitionListener(CaptionController controller, int captionToShow, TextView viewToHide, int captionToHide, TextView viewToShow) {
        this.controller = controller;
        this.captionToShow = captionToShow;
        this.viewToHide = viewToHide;
        this.captionToHide = captionToHide;
        this.viewToShow = viewToShow;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        CaptionController controller = this.controller;
        // Recorded only when the animation ends, so the controller keeps the old caption as
        // displayed while the fade runs.
        controller.displayedCaption = this.captionToShow;
        controller.captionAnimator = null;
        TextView hidden = this.viewToHide;
        if(hidden != null) {
            // 4 is View.INVISIBLE: the view keeps its layout space but is not drawn.
            hidden.setVisibility(4);
            // Hiding caption 1 also empties the controller's error view. No other caption value
            // clears text.
            if(this.captionToHide == 1) {
                TextView errorView = controller.errorView;
                if(errorView != null) {
                    errorView.setText(null);
                }
            }
        }
        TextView shown = this.viewToShow;
        if(shown != null) {
            shown.setTranslationY(0.0f);
            shown.setAlpha(1.0f);
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        TextView shown = this.viewToShow;
        if(shown != null) {
            // 0 is View.VISIBLE. Alpha starts at 0 so the fade rises from fully transparent.
            shown.setVisibility(0);
            shown.setAlpha(0.0f);
        }
    }
}
