package b;

import android.net.Uri;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;

public final class tj0 implements v90 {
    public final Lazy a;
    public final Lazy b_3;
    public final boolean c;

    public tj0(Lazy fileSource, Lazy cacheSource, boolean allowCookies) {
        super();
        this.a = fileSource;
        this.b_3 = cacheSource;
        this.c = allowCookies;
    }

    @Override
    public final w90 a(Object object, s61 options) {
        Uri uri = (Uri) object;
        // Only http and https URIs get a loader. Any other scheme, including none, returns null.
        if (!Intrinsics.areEqual(uri.getScheme(), "http") && !Intrinsics.areEqual(uri.getScheme(), "https")) {
            return null;
        }
        Object companion = wj0.f;
        String string = uri.toString();
        return new wj0(string, options, this.a, this.b_3, this.c);
    }
}
