/*
 * Moves a view in step with the keyboard's insets animation so that it slides smoothly instead of
 * jumping. onPrepare records the view's screen top before the layout changes. onStart measures the
 * new top and offsets the view back to where it was. onProgress eases that offset to zero during
 * the animation, and onEnd clears it. This depends on Android calling onPrepare before onStart.
 */
package app.tv;

import android.view.View;

import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.animation.AnimationUtils;

import java.util.Iterator;
import java.util.List;

public final class TranslationAnimationCallback extends WindowInsetsAnimationCompat.Callback {
    public int startTop;
    public final int[] location = new int[2];
    public final View view;
    public int currentTranslation;

    public TranslationAnimationCallback(View view) {
        // DISPATCH_MODE_STOP means the view's descendants do not receive these animation
        // callbacks.
        super(WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_STOP);
        this.view = view;
    }

    @Override
    public final void onEnd(WindowInsetsAnimationCompat animation) {
        this.view.setTranslationY(0.0f);
    }

    @Override
    public final void onPrepare(WindowInsetsAnimationCompat animation) {
        int[] location = this.location;
        this.view.getLocationOnScreen(location);
        // Index 1 of getLocationOnScreen is the y coordinate, which is captured before the insets
        // change the layout.
        this.startTop = location[1];
    }

    @Override
    public final WindowInsetsCompat onProgress(WindowInsetsCompat insets, List list) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            WindowInsetsAnimationCompat item = (WindowInsetsAnimationCompat) it.next();
            // Mask bit 8 is WindowInsetsCompat.Type.ime(). Only a keyboard animation moves the
            // view, and the first matching animation is the one that drives it.
            if ((item.getTypeMask() & 8) != 0) {
                // As the fraction goes from 0 to 1, the translation goes from the starting offset
                // down to 0. For an offset of 400, a fraction of 0.25 gives 300.
                float fC = AnimationUtils.lerp(this.currentTranslation, 0, item.getInterpolatedFraction());
                View view = this.view;
                view.setTranslationY(fC);
                return insets;
            }
        }
        return insets;
    }

    @Override
    public final WindowInsetsAnimationCompat.BoundsCompat onStart(WindowInsetsAnimationCompat animation, WindowInsetsAnimationCompat.BoundsCompat bounds) {
        int[] location = this.location;

        View view = this.view;
        view.getLocationOnScreen(location);

        // The offset is the old top minus the new top. If the top was 900 and is 500 after layout,
        // the translation is 400, which draws the view at its old position.
        this.currentTranslation = this.startTop - location[1];
        view.setTranslationY(this.currentTranslation);
        return bounds;
    }
}
