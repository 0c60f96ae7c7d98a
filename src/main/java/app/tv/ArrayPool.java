package app.tv;

import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;

/** Glide's LRU byte/int array pool under a local name; hands on to com.bumptech.glide's LruArrayPool. */
public final class ArrayPool implements BufferPool {
    public final com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool delegate;

    public ArrayPool(com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool delegate) {
        this.delegate = delegate;
    }

    /** Glide's default pool of 4 MB. */
    public ArrayPool() {
        this(new LruArrayPool());
    }

    @Override
    public Object get(Class<?> arrayClass, int size) {
        return delegate.get(size, arrayClass);
    }

    @Override
    public void put(Object array) {
        delegate.put(array);
    }
}
