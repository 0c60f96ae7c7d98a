/*
 * An animator listener that keeps a ViewBounds reference but overrides no callbacks, so every
 * animation event is ignored.
 */
package app.tv;

import android.animation.AnimatorListenerAdapter;

public final class ViewBoundsListener extends AnimatorListenerAdapter {
    private final ViewBounds mViewBounds;

    public ViewBoundsListener(ViewBounds viewBounds) {
        this.mViewBounds = viewBounds;
    }
}
