/*
 * Glide-style model loader for UrlWrapper models. When a cache is present, equal wrappers are
 * replaced by one cached instance. The result pairs that wrapper with a TimeoutDataFetcher, whose
 * timeout is read from the load options under the TIMEOUT option. handles accepts every model.
 */
package app.tv;

import java.util.ArrayDeque;

public final class TimeoutUrlLoader implements ModelLoader2 {
    public static final LoadOption TIMEOUT = LoadOption.of("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);
    public final ModelCache2 modelCache;

    public TimeoutUrlLoader(ModelCache2 fetcher2) {
        this.modelCache = fetcher2;
    }

    @Override // app.tv.ModelLoader2
    public final LoadEntry buildLoadData(Object model, int width, int height, LoadOptions loadOptions) {
        UrlWrapper urlWrapper = (UrlWrapper) model;
        ModelCache2 fetcher2 = this.modelCache;
        if (fetcher2 != null) {
            BoundedCache cache = (PoolRecycler) fetcher2.cache;
            // A pooled key is built for the lookup and offered back to the shared pool under its
            // lock afterward. A fresh key is therefore taken when storing.
            PoolItem of = PoolItem.of(urlWrapper);
            Object cached = cache.get2(of);
            ArrayDeque arrayDeque = PoolItem.pool;
            synchronized (arrayDeque) {
                arrayDeque.offer(of);
            }
            UrlWrapper cachedUrl = (UrlWrapper) cached;
            if (cachedUrl == null) {
                // The first time a wrapper is seen, it is stored as its own cached value. Later
                // equal wrappers return that stored instance.
                cache.put2(PoolItem.of(urlWrapper), urlWrapper);
            } else {
                urlWrapper = cachedUrl;
            }
        }
        // The option's value is unboxed, so it must resolve to a non-null Integer.
        int intValue = ((Integer) loadOptions.get(TIMEOUT)).intValue();
        return new LoadEntry(urlWrapper, new TimeoutDataFetcher(urlWrapper, intValue));
    }

    @Override // app.tv.ModelLoader2
    public final boolean handles(Object model) {
        UrlWrapper urlWrapper = (UrlWrapper) model;
        // Returns true for every model. A model that is not a UrlWrapper fails the cast here
        // instead.
        return true;
    }
}
