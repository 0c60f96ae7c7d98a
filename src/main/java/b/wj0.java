package b;

import coil.fetch.FetchResult;
import coil.fetch.HttpUriFetcher;

import kotlin.Lazy;
import kotlin.coroutines.Continuation;

/** Coil's HttpUriFetcher under a short name: fetches the URL through coil's own fetcher. */
public final class wj0 implements w90 {
    public static final Object f = HttpUriFetcher.Companion;

    public final HttpUriFetcher fetcher;

    @SuppressWarnings("unchecked")
    public wj0(String url, s61 options, Lazy callFactory, Lazy diskCache, boolean respectCacheHeaders) {
        this.fetcher = new HttpUriFetcher(url, options.options, callFactory, diskCache, respectCacheHeaders);
    }

    @Override
    public Object fetch(Continuation<? super FetchResult> continuation) {
        return this.fetcher.fetch(continuation);
    }
}
