package b;

import android.net.Uri;
import app.tv.xs1;
import coil.ImageLoader;
import coil.fetch.Fetcher;
import coil.fetch.HttpUriFetcher;
import coil.request.Options;
import kotlin.Lazy;

public final class HttpUriFetcherFactory implements Fetcher.Factory<Uri> {
    public final xs1 a;
    public final xs1 b_3;
    public final boolean c;

    public HttpUriFetcherFactory(xs1 fileSource, xs1 cacheSource, boolean allowCookies) {
        super();
        this.a = fileSource;
        this.b_3 = cacheSource;
        this.c = allowCookies;
    }

    @Override
    public final Fetcher create(Uri object, Options options, ImageLoader imageLoader) {
        Uri uri = (Uri) object;
        // Only http and https URIs get a loader. Any other scheme, including none, returns null.
        if (!mn0.h(uri.getScheme(), "http") && !mn0.h(uri.getScheme(), "https")) {
            return null;
        }
        Object companion = HttpUriFetcher.Companion;
        String string = uri.toString();
        return new HttpUriFetcher(string, options, (Lazy) this.a, (Lazy) this.b_3, this.c);
    }
}
