package app.tv;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * One image load being set up (Glide's RequestBuilder for a Drawable). Every setter returns this
 * request; into(...) starts the load. The short names (x, F, D, b) are the ones Home and the
 * poster adapters call.
 */
public final class ImageRequest {
    public final RequestManager requestManager;
    public RequestBuilder<Drawable> builder;
    private int width = Target.SIZE_ORIGINAL;
    private int height = Target.SIZE_ORIGINAL;

    public ImageRequest(RequestManager requestManager, RequestBuilder<Drawable> builder) {
        this.requestManager = requestManager;
        this.builder = builder;
    }

    public ImageRequest placeholder(int resId) {
        builder = builder.placeholder(resId);
        return this;
    }

    public ImageRequest placeholder(Drawable drawable) {
        builder = builder.placeholder(drawable);
        return this;
    }

    public ImageRequest error(int resId) {
        builder = builder.error(resId);
        return this;
    }

    public ImageRequest error(Drawable drawable) {
        builder = builder.error(drawable);
        return this;
    }

    public ImageRequest centerCrop() {
        builder = builder.centerCrop();
        return this;
    }

    /** Applies the transformations in order, e.g. ImageTransform then ImageKeySignature. */
    @SafeVarargs
    public final ImageRequest transform(Transformation<android.graphics.Bitmap>... transformations) {
        builder = builder.transform(transformations);
        return this;
    }

    /** Same as transform. */
    @SafeVarargs
    public final ImageRequest apply(Transformation<android.graphics.Bitmap>... transformations) {
        return transform(transformations);
    }

    /** Same as transform. */
    @SafeVarargs
    public final ImageRequest x(Transformation<android.graphics.Bitmap>... transformations) {
        return transform(transformations);
    }

    /** Sets a Glide load option (RequestOption) on this request. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public ImageRequest set(com.bumptech.glide.load.Option option, Object value) {
        builder = builder.set(option, value);
        return this;
    }

    /** Loads at width x height pixels instead of the view's size. */
    public ImageRequest override(int width, int height) {
        this.width = width;
        this.height = height;
        builder = builder.override(width, height);
        return this;
    }

    /** Same as override. */
    public ImageRequest resize(int width, int height) {
        return override(width, height);
    }

    /** Keeps Glide's default options; the request is ready for into(...). */
    public ImageRequest build() {
        return this;
    }

    /** Same as build. */
    public ImageRequest toRequest() {
        return this;
    }

    /** Same as build. */
    public ImageRequest applyDefaults() {
        return this;
    }

    /** Same as build. */
    public ImageRequest applyOptions() {
        return this;
    }

    /** Same as build. */
    public ImageRequest b() {
        return this;
    }

    /** Adds a Glide listener. */
    public ImageRequest listener(RequestListener<Drawable> listener) {
        builder = builder.addListener(listener);
        return this;
    }

    /** Same as listener. */
    public ImageRequest F(RequestListener<Drawable> listener) {
        return listener(listener);
    }

    /**
     * Reports the load to an ImageLoadListener: onImageReady with the data source's ordinal when
     * it finished, onCleared with a target of this request's size when it failed.
     */
    public ImageRequest listener(final ImageLoadListener listener) {
        return listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                listener.onCleared(new ImageTarget(requestManager, width, height));
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                listener.onImageReady(dataSource.ordinal(), resource, model);
                return false;
            }
        });
    }

    /** Same as listener. */
    public ImageRequest F(ImageLoadListener listener) {
        return listener(listener);
    }

    /** Starts the load into the view. */
    public void into(ImageView view) {
        builder.into(view);
    }

    /** Same as into. */
    public void D(ImageView view) {
        into(view);
    }

    /** Sets the transition shown when the image arrives (Glide's transition(options)). */
    public ImageRequest transition(ImageOptions options) {
        builder = builder.transition(options.toGlide());
        return this;
    }

    /** Same as transition. */
    public ImageRequest H(ImageOptions options) {
        return transition(options);
    }

    /** Starts the load into a target, e.g. an ImageTarget preload. */
    public <Y extends Target<Drawable>> Y into(Y target) {
        return builder.into(target);
    }

    /** Starts the load into a target; the second argument is the request itself, as callers pass it. */
    public <Y extends Target<Drawable>> Y into(Y target, ImageRequest request) {
        return request.builder.into(target);
    }

    /** Same as into(target, request), for targets of any resource type such as ImageTarget. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void intoTarget(Target target, ImageRequest request) {
        request.builder.into((Target) target);
    }

    /** Which forms of the image the disk cache keeps (DiskCacheStrategy.ALL: source and resized). */
    public ImageRequest diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        builder = builder.diskCacheStrategy(strategy);
        return this;
    }

    /** Glide's load priority: HIGH for shown posters, LOW for preloads. */
    public ImageRequest priority(com.bumptech.glide.Priority priority) {
        builder = builder.priority(priority);
        return this;
    }

    /** A preload is never shown, so it loads without Glide's animation (dontAnimate). */
    public ImageRequest asPreload() {
        builder = builder.dontAnimate();
        return this;
    }
}
