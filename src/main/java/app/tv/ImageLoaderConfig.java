/*
 * Mutable set of image-loading settings, created with four threads, log level 4, a KeyFactory
 * built with 0, a Registry built with 1 and a Factory built with 16. Other reference fields start
 * null until assigned.
 */
package app.tv;

import java.util.List;

public final class ImageLoaderConfig {
    public final KeyFactory keyFactory = new KeyFactory(0);
    public int threadCount;
    public final Factory requestPool;
    public ImageResource placeholder;
    public ImageResource errorImage;
    public ImageResource fallback;
    public Base64Encoder executor;
    public ArrayPool memoryCache;
    public SizeLimitedCache diskCache;
    public BitmapPool pool;
    public ImageDecoder decoder;
    public Fetcher2 networkFetcher;
    public Scheduler scheduler;
    public final Registry pendingQueue;
    public List interceptors;
    public int logLevel = 4;
    public ExecutorPool sourceExecutor;

    public ImageLoaderConfig() {
        this.threadCount = 4;
        this.pendingQueue = new Registry(1);
        this.requestPool = new Factory(16);
    }
}
