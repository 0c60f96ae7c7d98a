package app.tv;

import android.os.Handler;
import android.os.Looper;

/**
 * Recycles resources on the main thread. A resource recycled while another is being recycled, or
 * with forceNextFrame, is posted to run after the current frame instead.
 */
public final class ResourceRecycler {
    private boolean isRecycling;
    private final Handler handler = new Handler(Looper.getMainLooper(), message -> {
        ((Resource) message.obj).recycle();
        return true;
    });

    public synchronized void recycle(Resource resource, boolean forceNextFrame) {
        if (this.isRecycling || forceNextFrame) {
            this.handler.obtainMessage(1, resource).sendToTarget();
        } else {
            this.isRecycling = true;
            resource.recycle();
            this.isRecycling = false;
        }
    }
}
