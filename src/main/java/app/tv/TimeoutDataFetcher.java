package app.tv;

import com.bumptech.glide.load.data.HttpUrlFetcher;

// Glide's HttpUrlFetcher: streams a URL with the given timeout in ms.
public class TimeoutDataFetcher extends HttpUrlFetcher {
    public TimeoutDataFetcher(UrlWrapper url, int timeoutMs) {
        super(url, timeoutMs);
    }
}
