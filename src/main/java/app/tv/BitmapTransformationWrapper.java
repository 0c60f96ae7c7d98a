/*
 * Adapts a bitmap Transformation so it can apply to animated GIF drawables. transform runs the
 * delegate on the GIF's first frame, wrapped in a pool-aware BitmapResource. It then stores the
 * delegate and the resulting bitmap on the GifDrawable as its frame transformation and returns the
 * same GIF resource. Equality, hashing and the disk cache key come from the delegate alone.
 */
package app.tv;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.security.MessageDigest;

public final class BitmapTransformationWrapper implements Transformation {
    /**
     * Only this delegate decides equality and cache keys, so two wrappers around equal delegates
     * are interchangeable.
     */
    public final Transformation delegate;

    public BitmapTransformationWrapper(Transformation transformation) {
        MathUtils.checkNotNull("Argument must not be null", transformation);
        this.delegate = transformation;
    }

    @Override
    public final Resource transform(Context context, Resource resource, int outWidth, int outHeight) {
        GifDrawable drawable = (GifDrawable) resource.get();
        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        GifDrawable frameLoader = drawable;
        BitmapResource resourceWrapper = BitmapResource.obtain(frameLoader.getFirstFrame(), bitmapPool);
        Transformation transformation = this.delegate;
        // The delegate may return the wrapper itself when the bitmap needs no change, or a new
        // resource.
        Resource transform = transformation.transform(context, resourceWrapper, outWidth, outHeight);
        // The temporary wrapper is recycled only when the delegate produced a different resource;
        // recycling the result read on the next line would release its bitmap while it is still
        // needed.
        if (!resourceWrapper.equals(transform)) {
            resourceWrapper.recycle();
        }
        Bitmap bitmap = (Bitmap) transform.get();
        GifDrawable frameLoader2 = drawable;
        // The drawable keeps the transformation and the transformed first frame, so the effect
        // lives in the drawable's state rather than in a new resource.
        frameLoader2.setFrameTransformation(transformation, bitmap);
        return resource;
    }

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
