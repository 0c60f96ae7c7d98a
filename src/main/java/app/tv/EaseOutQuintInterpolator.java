/*
 * Easing curve for animations that maps progress t to (t−1)^5 + 1 for every mode value: 0 gives 0,
 * 0.5 gives 0.96875, and 1 gives 1.
 */
package app.tv;

import android.view.animation.Interpolator;

public final class EaseOutQuintInterpolator implements Interpolator {

    public final int mode;

    public EaseOutQuintInterpolator(int mode) {
        this.mode = mode;
    }

    @Override
    public final float getInterpolation(float input) {
        switch (this.mode) {
            default:
                float f = input - 1.0f;
                return (f * f * f * f * f) + 1.0f;

        }
    }
}
