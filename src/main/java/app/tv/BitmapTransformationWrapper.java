package app.tv;

import android.content.Context;
import android.graphics.Bitmap;

import java.security.MessageDigest;

/**
 * Runs the delegate on the drawable's first frame and hands the delegate and its result to the
 * frame loader; the original resource is returned.
 */
public final class BitmapTransformationWrapper implements Transformation {
    public final Transformation delegate;

    public BitmapTransformationWrapper(Transformation transformation) {
        MathUtils.checkNotNull("Argument must not be null", transformation);
        this.delegate = transformation;
    }

    @Override
    public final Resource transform(Context context, Resource resource, int outWidth, int outHeight) {
        FrameDrawable drawable = (FrameDrawable) resource.get();
        BitmapPool bitmapPool = com.bumptech.glide.a.a(context).j;
        FrameLoader frameLoader = (FrameLoader) drawable.state.frameLoader;
        ResourceWrapper resourceWrapper = new ResourceWrapper(frameLoader.firstFrame, bitmapPool);
        Transformation transformation = this.delegate;
        Resource transform = transformation.transform(context, resourceWrapper, outWidth, outHeight);
        // The temporary wrapper is recycled only when the delegate returned a different resource;
        // recycling the one it returned would release the bitmap used below.
        if (!resourceWrapper.equals(transform)) {
            resourceWrapper.recycle();
        }
        Bitmap bitmap = (Bitmap) transform.get();
        FrameLoader frameLoader2 = (FrameLoader) drawable.state.frameLoader;
        frameLoader2.setFrameTransformation(transformation, bitmap);
        return resource;
    }

    /**
     * Cache key, equality and hash depend only on the delegate, so wrappers of equal delegates are
     * interchangeable.
     */
    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        this.delegate.updateDiskCacheKey(messageDigest);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof BitmapTransformationWrapper) {
            return this.delegate.equals(((BitmapTransformationWrapper) obj).delegate);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.delegate.hashCode();
    }
}
