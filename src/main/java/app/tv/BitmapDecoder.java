package app.tv;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

import java.nio.ByteBuffer;

/**
 * Kind 0 wraps a Bitmap, kind 1 copies a ByteBuffer, and any other kind takes a Drawable. All
 * results report DataOrigin.MEMORY.
 */
public final class BitmapDecoder implements DecodeStep {
    public final int kind;
    public final Object source;
    public final RequestOptions options;

    public BitmapDecoder(Object obj, RequestOptions requestOptions, int i) {
        this.kind = i;
        this.source = obj;
        this.options = requestOptions;
    }

    @Override // app.tv.DecodeStep
    public final Object decode(FetchContinuation continuation) {
        int i = this.kind;
        boolean z = false;
        Object obj = this.source;
        RequestOptions requestOptions = this.options;
        switch (i) {
            case 0:
                Bitmap bitmap = (Bitmap) obj;
                Resources resources = requestOptions.context.getResources();
                return new DecodeResult(new BitmapDrawable(resources, bitmap), false, DataOrigin.MEMORY);
            case 1:
                ByteBuffer byteBuffer = (ByteBuffer) obj;
                DataBuffer buffer;
                try {
                    buffer = new DataBuffer();
                    buffer.write(byteBuffer);
                } finally {
                    // Position is reset to 0 even if the copy throws, so the caller's buffer reads
                    // from the start again.
                    byteBuffer.position(0);
                }
                Context context = requestOptions.context;
                LazySourceHandle lazySourceHandle = new LazySourceHandle(buffer, null);
                return new SourceResult(lazySourceHandle, null, DataOrigin.MEMORY);
            default:
                Drawable drawable = (Drawable) obj;
                Bitmap.Config[] configArr = RequestManagers.configs;
                if ((drawable instanceof VectorDrawable) || (drawable instanceof AnimatedDrawable)) {
                    z = true;
                }
                // Vector drawables are rasterised with the requested size and config.
                if (z) {
                    Bitmap bitmap2 = ApiHelper.toBitmap(drawable, requestOptions.config, requestOptions.width, requestOptions.height, requestOptions.scale);
                    Resources resources2 = requestOptions.context.getResources();
                    drawable = new BitmapDrawable(resources2, bitmap2);
                }
                // The flag is true only for rasterised vector or animated drawables. Others are
                // returned unchanged with false.
                return new DecodeResult(drawable, z, DataOrigin.MEMORY);
        }
    }
}
