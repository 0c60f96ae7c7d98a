/*
 * LRU cache whose size is the sum of its entries' Resource.getSize() values. A null entry counts
 * as 1. When an entry is evicted, the resource goes to the listener's recycler if both the
 * listener and the resource exist. trimMemory shrinks the cache according to the memory-pressure
 * level.
 */
package app.tv;

public final class SizeLimitedCache extends SizeLruCache {

    public CacheEngine listener;

    @Override
    public final int sizeOf(Object item) {
        Resource resource = (Resource) item;
        if (resource == null) {
            // A null value still takes one unit, so it counts toward the limit.
            return 1;
        }
        return resource.getSize();
    }

    @Override
    public final void onEvict(Object key, Object obj) {
        Resource resource = (Resource) obj;
        CacheEngine cacheEngine = this.listener;
        // With no listener attached, evicted resources are dropped without recycling.
        if (cacheEngine == null || resource == null) {
            return;
        }
        cacheEngine.resourceRecycler.recycle(resource, true);
    }

    // 40 and above clears everything; 20 and above, or 15, halves the cache
    public final void trimMemory(int level) {
        if (level >= 40) {
            trimToSize(0L);
            return;
        }
        // For example, level 10 returns here while level 15 and level 20 halve the cache.
        if (level < 20 && level != 15) {
            return;
        }
        long j;
        // maxSize is read under the cache's lock; with maxSize 100,000,000 at level 20 the cache
        // is trimmed to 50,000,000.
        synchronized (this) {
            j = this.maxSize;
        }
        trimToSize(j / 2L);
    }

    public SizeLimitedCache(long position) {
        super(position);
    }
}
