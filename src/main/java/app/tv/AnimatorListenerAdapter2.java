package app.tv;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** WeakViewAnimator's listener (kind 1): a view animation's start, end and cancel reach PlaybackControls as onPlay, onStop and onPause. */
public final class AnimatorListenerAdapter2 extends AnimatorListenerAdapter {
    public final PlaybackControls controls;
    public final View view;
    public final int kind;

    public AnimatorListenerAdapter2(PlaybackControls controls, View view, int kind) {
        this.controls = controls;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        controls.onPlay();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        controls.onStop();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        controls.onPause();
    }
}
