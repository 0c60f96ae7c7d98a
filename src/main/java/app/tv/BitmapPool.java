/*
 * Interface for a pool of reusable bitmaps, looked up by width, height and config.
 */
package app.tv;

import android.graphics.Bitmap;

public interface BitmapPool {
    void setMaxSize(int size);

    void setSizeMultiplier(float multiplier);

    Bitmap getBitmapForReuse(int width, int height, Bitmap.Config config);

    Bitmap getBitmap(int width, int height, Bitmap.Config config);

    void putBitmap(Bitmap bitmap);

    void clearPool();
}
