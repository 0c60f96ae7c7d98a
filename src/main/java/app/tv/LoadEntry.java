package app.tv;

import com.bumptech.glide.load.model.ModelLoader;

import java.io.InputStream;

// Glide's LoadData: the cache key of a load and the fetcher that streams it.
public class LoadEntry extends ModelLoader.LoadData<InputStream> {
    public LoadEntry(UrlWrapper key, TimeoutDataFetcher fetcher) {
        super(key, fetcher);
    }
}
