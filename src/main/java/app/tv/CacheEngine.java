package app.tv;

// The load engine a SizeLimitedCache reports evictions to: evicted resources go to its recycler.
public final class CacheEngine {
    public final ResourceRecycler resourceRecycler = new ResourceRecycler();
}
