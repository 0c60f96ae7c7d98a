package app.tv;

/** Glide's ArrayPool contract under a local name: borrow an array of at least a size, give it back. */
public interface BufferPool {
    Object get(Class<?> arrayClass, int size);

    void put(Object array);
}
