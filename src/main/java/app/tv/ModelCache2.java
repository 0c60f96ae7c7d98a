package app.tv;

// Cache of URL models shared by loads, so equal URLs reuse one instance (Glide's ModelCache).
public class ModelCache2 {
    public final PoolRecycler cache;

    public ModelCache2(long size) {
        this.cache = new PoolRecycler(size);
    }
}
