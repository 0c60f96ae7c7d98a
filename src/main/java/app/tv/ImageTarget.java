package app.tv;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Preload target (Glide's PreloadTarget): loads into the caches at width x height and releases
 * the request through its owner once the resource is ready.
 */
public final class ImageTarget extends CustomTarget<Object> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final RequestManager owner;

    public ImageTarget(RequestManager owner, int width, int height) {
        super(width, height);
        this.owner = owner;
    }

    @Override
    public void onResourceReady(Object resource, Transition<? super Object> transition) {
        // Cleared on a later main-loop turn, as Glide's PreloadTarget does, so the resource stays
        // cached but is no longer held by this target.
        MAIN.post(() -> owner.clear(this));
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
