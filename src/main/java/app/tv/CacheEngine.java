package app.tv;

/** Glide's Engine as the memory cache's eviction listener: evicted resources go to its recycler. */
public final class CacheEngine {
    public final ResourceRecycler resourceRecycler = new ResourceRecycler();
}
