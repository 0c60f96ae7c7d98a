package app.tv;

// Size-limited LRU cache (get2/put2 of SizeLruCache) that model caches build on.
public class BoundedCache extends SizeLruCache {
    public BoundedCache(long sizeLimit) {
        super(sizeLimit);
    }
}
