/*
 * Drives a View's ViewPropertyAnimator through a weak reference, so holding this object does not
 * keep the view alive. Each method first resolves the view and silently does nothing once it has
 * been collected. Alpha, translation, duration and listener calls all target the same animator for
 * that view.
 */
package app.tv;

import android.view.View;

import java.lang.ref.WeakReference;

public final class WeakViewAnimator {
    public final WeakReference viewRef;

    public WeakViewAnimator(View view) {
        this.viewRef = new WeakReference<>(view);
    }

    public final void animateAlpha(float f) {
        View view = (View) this.viewRef.get();
        if (view == null) {
            return;
        }
        view.animate().alpha(f);
    }

    public final void cancelAnimation() {
        View view = (View) this.viewRef.get();
        if (view == null) {
            return;
        }
        view.animate().cancel();
    }

    /**
     * The duration applies to animations started on this animator after the call.
     */
    public final void setAnimDuration(long duration) {
        View view = (View) this.viewRef.get();
        if (view == null) {
            return;
        }
        view.animate().setDuration(duration);
    }

    public final void setAnimListener(PlaybackControls playbackControls) {
        View view = (View) this.viewRef.get();
        if (view == null) {
            return;
        }
        // A null argument clears any earlier listener; otherwise playbackControls and the view are
        // wrapped in an AnimatorListenerAdapter2 of kind 1.
        if (playbackControls != null) {
            view.animate().setListener(new AnimatorListenerAdapter2(playbackControls, view, 1));
        } else {
            view.animate().setListener(null);
        }
    }

    public final void animateTranslationY(float f) {
        View view = (View) this.viewRef.get();
        if (view == null) {
            return;
        }
        view.animate().translationY(f);
    }
}
