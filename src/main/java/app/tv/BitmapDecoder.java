/*
 * Wraps an object that is already in memory into an image-loading result, with kind choosing the
 * path. A Bitmap becomes a BitmapDrawable. A ByteBuffer is copied into a DataBuffer and exposed as
 * an image source. Any other Drawable is returned unchanged, except that vector and
 * AnimatedDrawable instances are first rasterised with the request's config, size and scale. Every
 * result is tagged DataSource.MEMORY, and source must have the type its kind expects or the cast
 * throws ClassCastException.
 */
package app.tv;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

import java.nio.ByteBuffer;

import coil.decode.DataSource;
import coil.decode.ImageSources;
import coil.fetch.DrawableResult;
import coil.fetch.SourceResult;
import coil.request.Options;

public final class BitmapDecoder implements FetchStep {
    /**
     * 0 means source is a Bitmap, 1 a ByteBuffer, and any other value a Drawable.
     */
    public final int kind;
    public final Object source;
    public final Options options;

    public BitmapDecoder(Object obj, Options requestOptions, int i) {
        this.kind = i;
        this.source = obj;
        this.options = requestOptions;
    }

    @Override // app.tv.DecodeStep
    public final Object decode(FetchContinuation continuation) {
        int i = this.kind;
        boolean z = false;
        Object obj = this.source;
        Options requestOptions = this.options;
        switch (i) {
            case 0:
                Bitmap bitmap = (Bitmap) obj;
                Resources resources = requestOptions.getContext().getResources();
                // The flag is false because the bitmap is wrapped as given, with no resampling.
                return new DrawableResult(new BitmapDrawable(resources, bitmap), false, DataSource.MEMORY);
            case 1:
                ByteBuffer byteBuffer = (ByteBuffer) obj;
                DataBuffer buffer;
                try {
                    buffer = new DataBuffer();
                    buffer.write(byteBuffer);
                } finally {
                    // The finally block restores the position to 0 whether or not the copy
                    // succeeds, so the caller's ByteBuffer can be read from its start again.
                    byteBuffer.position(0);
                }
                Context context = requestOptions.getContext();
                LazySourceHandle lazySourceHandle = new LazySourceHandle(buffer, null);
                return new SourceResult(ImageSources.create(buffer.source, context), null, DataSource.MEMORY);
            default:
                Drawable drawable = (Drawable) obj;
                Bitmap.Config[] configArr = BitmapConfigs.SUPPORTED.toArray(new Bitmap.Config[0]);
                if ((drawable instanceof VectorDrawable) || (drawable instanceof AnimatedDrawable)) {
                    z = true;
                }
                // Vector drawables are rasterised with the requested size and config.
                if (z) {
                    Bitmap bitmap2 = BitmapConverter.convert(drawable, requestOptions.getConfig(), requestOptions.getSize(), requestOptions.getScale(), requestOptions.getAllowInexactSize());
                    Resources resources2 = requestOptions.getContext().getResources();
                    drawable = new BitmapDrawable(resources2, bitmap2);
                }
                // z is true only when a rasterised bitmap replaced the original drawable; plain
                // drawables pass through with false.
                return new DrawableResult(drawable, z, DataSource.MEMORY);
        }
    }
}
