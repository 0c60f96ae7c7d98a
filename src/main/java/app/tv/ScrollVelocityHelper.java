/*
 * Passes a frame content velocity to a NestedScrollView and swallows LinkageError, so a missing
 * method does not crash the caller.
 */
package app.tv;

import androidx.core.widget.NestedScrollView;

public abstract class ScrollVelocityHelper {
    public static void setContentVelocity(NestedScrollView nestedScrollView, float f) {
        try {
            nestedScrollView.setFrameContentVelocity(f);
        } catch (LinkageError ignored) {
        }
    }
}
