package b;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

// Glide's BitmapPool under its short name: hands on to the real pool.
public final class ag {
    public final BitmapPool pool;

    public ag(BitmapPool pool) {
        this.pool = pool;
    }

    public android.graphics.Bitmap get(int width, int height, android.graphics.Bitmap.Config config) {
        return pool.get(width, height, config);
    }

    public void put(android.graphics.Bitmap bitmap) {
        pool.put(bitmap);
    }
}
