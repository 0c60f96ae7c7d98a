/*
 * Each register call adds a one-shot draw listener to the activity's decor view. The first draw
 * from any registered activity unblocks Glide's hardware bitmaps, and after that register does
 * nothing.
 */
package app.tv;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;

// Unblocks hardware bitmaps once a registered activity has drawn its first frame.
public final class FrameworkLifecycleMonitor implements LifecycleMonitor {
    private boolean unblocked;

    @Override
    public void register(Activity activity) {
        if (unblocked) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        decor.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                if (!unblocked) {
                    // The flag is set first so other listeners that are still registered skip the
                    // unblock call.
                    unblocked = true;
                    HardwareConfigState.getInstance().unblockHardwareBitmaps();
                }
                // Removal is posted because removing an OnDrawListener inside onDraw throws
                // IllegalStateException.
                decor.post(() -> decor.getViewTreeObserver().removeOnDrawListener(this));
            }
        });
    }
}
