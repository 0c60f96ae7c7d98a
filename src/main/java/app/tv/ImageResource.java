package app.tv;

import com.bumptech.glide.load.engine.executor.GlideExecutor;

/** One of GlideBuilder's executors (source, disk cache, animation) under a local name. */
public final class ImageResource {
    public final GlideExecutor executor;

    public ImageResource(GlideExecutor executor) {
        this.executor = executor;
    }
}
