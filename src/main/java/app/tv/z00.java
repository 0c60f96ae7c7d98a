package app.tv;

import java.util.concurrent.locks.ReentrantLock;

/** A pooled write lock (ObjectPool hands them out and takes them back). */
public final class z00 {
    public final ReentrantLock lock = new ReentrantLock();
    public int holders;
}
