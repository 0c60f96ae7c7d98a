package app.tv;

import android.view.View;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.Target;

/** Glide's RequestManager under the name ImageLoader uses: starts loads (as ImageRequest) and clears them. */
public final class ImageRequests {
    public final RequestManager requestManager;

    public ImageRequests(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    /** A request for the image at url. */
    public ImageRequest load(String url) {
        return new ImageRequest(requestManager, requestManager.load(url));
    }

    /** Cancels any load into the target and frees its resources. */
    public void clear(Target<?> target) {
        requestManager.clear(target);
    }

    /** Cancels any load into the view and frees its resources. */
    public void clear(View view) {
        requestManager.clear(view);
    }
}
