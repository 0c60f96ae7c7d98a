package app.tv;

/** A pooled entry of two references, cleared by ObjectPool.recycle before reuse. */
public final class PooledEntry {
    public Object b;
    public Object c;
}
