package app.tv;

import android.os.Handler;
import android.os.Looper;

/**
 * Glide's ResourceRecycler under a local name: recycles a resource, posting the recycle to the
 * main thread when asked to (or when a recycle is already running), so a resource is never
 * recycled from inside another recycle.
 */
public final class ResourceRecycler {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isRecycling;

    public final synchronized void recycle(final Resource resource, boolean forceNextFrame) {
        if (isRecycling || forceNextFrame) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    resource.recycle();
                }
            });
        } else {
            isRecycling = true;
            resource.recycle();
            isRecycling = false;
        }
    }
}
