package app.tv;

import com.bumptech.glide.load.engine.cache.DiskCache;

/** GlideBuilder's disk cache factory under a local name. */
public final class ImageDecoder {
    public final DiskCache.Factory factory;

    public ImageDecoder(DiskCache.Factory factory) {
        this.factory = factory;
    }
}
