/*
 * Creates Coil's HTTP image fetcher for a URI. create accepts only http and https schemes, and
 * passes the URI's string form, the request options, the two Lazy values and the flag from the
 * constructor to HttpUriFetcher; any other scheme gets null.
 */
package b;

import android.net.Uri;
import coil.ImageLoader;
import coil.fetch.Fetcher;
import coil.fetch.HttpUriFetcher;
import coil.request.Options;
import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;

public final class HttpUriFetcherFactory implements Fetcher.Factory<Uri> {
    public final Lazy a;
    public final Lazy b_3;
    public final boolean c;

    public HttpUriFetcherFactory(Lazy fileSource, Lazy cacheSource, boolean allowCookies) {
        super();
        this.a = fileSource;
        this.b_3 = cacheSource;
        this.c = allowCookies;
    }

    @Override
    public final Fetcher create(Uri object, Options options, ImageLoader imageLoader) {
        Uri uri = (Uri) object;
        // Only http and https URIs get a loader. Any other scheme, including none, returns null.
        if (!Intrinsics.areEqual(uri.getScheme(), "http") && !Intrinsics.areEqual(uri.getScheme(), "https")) {
            return null;
        }
        Object companion = HttpUriFetcher.Companion;
        String string = uri.toString();
        // The Lazy values are passed without being read, so whatever they wrap is not created
        // here.
        return new HttpUriFetcher(string, options, (Lazy) this.a, (Lazy) this.b_3, this.c);
    }
}
