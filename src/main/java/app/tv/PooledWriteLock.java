package app.tv;

import java.util.concurrent.locks.ReentrantLock;

/** A pooled write lock (ObjectPool hands them out and takes them back). */
public final class PooledWriteLock {
    public final ReentrantLock lock = new ReentrantLock();
    public int holders;
}
