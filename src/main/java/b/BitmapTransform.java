/*
 * Adapts an abstract bitmap-in, bitmap-out method c to Glide's Transformation. transform checks
 * the requested size, resolves Target.SIZE_ORIGINAL to the source bitmap's size, calls c with the
 * shared BitmapPool and wraps the result.
 */
package b;

import android.content.Context;
import android.graphics.Bitmap;

import app.tv.GlideUtil;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public abstract class BitmapTransform implements Transformation<Bitmap> {
    public abstract Bitmap c(BitmapPool bitmapPool, Bitmap bitmap, int outWidth, int outHeight);

    @Override
    public final Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        if (!GlideUtil.isValidDimensions(outWidth, outHeight)) {
            throw new IllegalArgumentException("Cannot apply transformation on width: " + outWidth + " or height: " + outHeight + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }
        BitmapPool bitmapPool = com.bumptech.glide.Glide.get(context).getBitmapPool();
        Bitmap bitmap = (Bitmap)resource.get();
        // Integer.MIN_VALUE is Target.SIZE_ORIGINAL. Example: a 640 by 360 bitmap requested at
        // original size reaches c as 640 and 360.
        if (outWidth == Integer.MIN_VALUE) {
            outWidth = bitmap.getWidth();
        }
        if (outHeight == Integer.MIN_VALUE) {
            outHeight = bitmap.getHeight();
        }
        Bitmap transformed = this.c(bitmapPool, bitmap, outWidth, outHeight);
        // When c returns the input bitmap, the original resource is handed back as it is; a new
        // bitmap gets a resource tied to the pool.
        if (bitmap.equals(transformed)) {
            return resource;
        }
        return BitmapResource.obtain(transformed, bitmapPool);
    }
}
