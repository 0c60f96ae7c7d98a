/*
 * Equality and hashing depend only on the wrapped model, so keys built for equal models match.
 */
package app.tv;

import java.util.ArrayDeque;

// Cache key around a model, recycled through one shared queue (Glide's ModelCache key).
public final class PoolItem {
    public static final ArrayDeque<PoolItem> POOL = new ArrayDeque<>(0);
    /**
     * Same queue object as POOL, under a second name.
     */
    public static final ArrayDeque<PoolItem> pool = POOL;
    public Object model;

    public static PoolItem of(Object model) {
        PoolItem item;
        synchronized (POOL) {
            // Only the poll is locked; an empty queue returns null, so a new key is made instead.
            item = POOL.poll();
        }
        if (item == null) {
            item = new PoolItem();
        }
        item.model = model;
        return item;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PoolItem && java.util.Objects.equals(model, ((PoolItem) o).model);
    }

    @Override
    public int hashCode() {
        return model == null ? 0 : model.hashCode();
    }
}
