package app.tv;

import java.util.ArrayDeque;

/**
 * Size-limited cache that hands evicted keys back to the shared {@link PoolItem} queue.
 */
public final class PoolRecycler extends BoundedCache {

    public PoolRecycler(long sizeLimit) {
        super(sizeLimit);
    }

    @Override public final void onEvict(Object key, Object value) {
        PoolItem item = (PoolItem) key;
        ArrayDeque queue = PoolItem.POOL;
        // Every recycler offers to the same shared queue, so each offer locks on that queue.
        synchronized (queue) {
            queue.offer(item);
        }
    }
}
