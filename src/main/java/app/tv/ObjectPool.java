/*
 * Reuses objects through one ArrayDeque. acquire takes a PooledWriteLock from the pool or makes a
 * new one. release returns an item only while the pool holds fewer than 10. recycle clears a
 * PooledEntry's b and c fields and returns it with no limit. Variant 1 uses the deque's default
 * capacity, and any other variant starts at 0.
 */
package app.tv;

import java.util.ArrayDeque;

public final class ObjectPool
{
    public final ArrayDeque pool;

    public ObjectPool(final int variant) {
        switch (variant) {
            default: {
                final char[] hexChars = HexDigits.a;
                this.pool = new ArrayDeque<Object>(0);
                break;
            }
            case 1: {
                this.pool = new ArrayDeque<Object>();
                break;
            }
        }
    }

    /**
     * Only the poll is locked. An empty pool yields a new PooledWriteLock.
     */
    public PooledWriteLock acquire() {
        PooledWriteLock item;
        synchronized (this.pool) {
            item = (PooledWriteLock)this.pool.poll();
        }
        if (item != null) {
            return item;
        }
        return new PooledWriteLock();
    }

    public void release(final PooledWriteLock item) {
        synchronized (this.pool) {
            // An item released when the pool already holds 10 is dropped.
            if (this.pool.size() < 10) {
                this.pool.offer(item);
            }
        }
    }

    public synchronized void recycle(final PooledEntry item) {
        item.b = null;
        item.c = null;
        this.pool.offer(item);
    }
}
