/*
 * Glide resource encoder that writes a resource's Bitmap into a file, taking compression format
 * and quality from the request options. encode unwraps the bitmap, settles format and quality, and
 * streams the compressed bytes into the file, through a pool-buffered stream when a pool was
 * supplied. It reports the outcome as a boolean instead of throwing.
 */
package app.tv;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.util.LogTime;
import com.bumptech.glide.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

public final class BitmapEncoder implements ResourceEncoder {
    /**
     * The quality option defaults to 90, so Options.get returns 90 whenever a request leaves it
     * unset.
     */
    public static final Option<Integer> COMPRESSION_QUALITY;
    /**
     * The format option has no default, so it reads as null when unset and encode then chooses by
     * alpha.
     */
    public static final Option<Bitmap.CompressFormat> COMPRESSION_FORMAT;

    static {
        COMPRESSION_QUALITY = Option.memory("com.bumptech.glide.load.resource.bitmap.BitmapEncoder.CompressionQuality", 90);
        COMPRESSION_FORMAT = Option.memory("com.bumptech.glide.load.resource.bitmap.BitmapEncoder.CompressionFormat");
    }

    /**
     * Optional array pool; when it is null, encode writes straight to the FileOutputStream with no
     * buffering wrapper.
     */
    public final ArrayPool encoder;

    public BitmapEncoder(ArrayPool arrayPool) {
        this.encoder = arrayPool;
    }

    @Override
    public final boolean encode(Object data, File file, Options options) {
        Bitmap bitmap = (Bitmap) ((Resource) data).get();
        Option<Bitmap.CompressFormat> option = COMPRESSION_FORMAT;
        Bitmap.CompressFormat compressFormat = (Bitmap.CompressFormat) options.get(option);
        // Example: with no format set, a bitmap with alpha is written as PNG, which keeps
        // transparency, and an opaque one as JPEG.
        if (compressFormat == null) {
            compressFormat = bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        }
        bitmap.getWidth();
        bitmap.getHeight();
        long i = LogTime.getLogTime();
        SystemClock.elapsedRealtimeNanos();
        // The unboxing depends on the option's default of 90, which keeps this value from being
        // null.
        int intValue = ((Integer) options.get(COMPRESSION_QUALITY)).intValue();
        boolean success = false;
        OutputStream outputStream = null;
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            outputStream = fileOutputStream;
            ArrayPool arrayPool = this.encoder;
            if (arrayPool != null) {
                // Wraps the file stream in a pool-backed buffered stream.
                outputStream = new BufferedPoolOutputStream(fileOutputStream, arrayPool);
            }
            bitmap.compress(compressFormat, intValue, outputStream);
            // Closing inside the try pushes any buffered bytes to the file, so a failed final
            // write lands in the catch and success stays false.
            outputStream.close();
            success = true;
        } catch (IOException unused) {
            Log.isLoggable("BitmapEncoder", 3);
        } finally {
            // The stream is closed again quietly on every path
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException unused2) {
                }
            }
        }
        if (Log.isLoggable("BitmapEncoder", 2)) {
            Objects.toString(compressFormat);
            Util.getBitmapByteSize(bitmap);
            SystemClock.elapsedRealtimeNanos();
            Objects.toString(options.get(option));
            bitmap.hasAlpha();
        }
        // True only when compression and the first close finished without an IOException.
        return success;
    }

    @Override
    public final int getEncodeStrategy(Options loadOptions) {
        return 2;
    }
}
