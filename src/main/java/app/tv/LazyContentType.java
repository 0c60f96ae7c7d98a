package app.tv;

import okhttp3.MediaType;

/** The source's Content-Type header as a MediaType (null when absent or malformed), computed on invoke. */
public final class LazyContentType extends LambdaBase implements Callback {
    public final ResponseMetadata source;

    public LazyContentType(ResponseMetadata source) {
        super(0);
        this.source = source;
    }

    @Override
    public final Object invoke() {
        String contentType = source.headers.get("Content-Type");
        return contentType != null ? MediaType.Companion.parse(contentType) : null;
    }
}
