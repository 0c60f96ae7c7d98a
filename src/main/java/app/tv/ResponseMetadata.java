/*
 * Holds the cacheable part of an HTTP response: its send and receive times, whether a TLS
 * handshake took place, and its headers. It converts these to and from a line-based text form. One
 * constructor copies the fields from a live OkHttp Response. The other reads them back in the
 * exact order writeTo emits them, so the two formats must change together.
 */
package app.tv;

import android.graphics.Bitmap;

import okhttp3.Headers;
import okhttp3.Response;
import okio.BufferedSink;
import okio.BufferedSource;

public final class ResponseMetadata {
    public final Object cacheControlLazy;
    public final Object contentTypeLazy;
    public final Headers headers;
    public final long receivedResponseMillis;
    public final long sentRequestMillis;
    public final boolean tlsPresent;

    public ResponseMetadata(BufferedSource sourceReader) throws java.io.IOException {
        this.cacheControlLazy = kotlin.LazyKt.lazy(new LazyCacheControl(this));
        this.contentTypeLazy = kotlin.LazyKt.lazy(new LazyContentType(this));
        this.sentRequestMillis = Long.parseLong(sourceReader.readUtf8LineStrict(Long.MAX_VALUE));
        this.receivedResponseMillis = Long.parseLong(sourceReader.readUtf8LineStrict(Long.MAX_VALUE));
        // Any positive number counts as TLS present; writeTo only writes 1 or 0.
        this.tlsPresent = Integer.parseInt(sourceReader.readUtf8LineStrict(Long.MAX_VALUE)) > 0;
        // Header count, followed by that many "name: value" lines; a line without ':' aborts the
        // read with IllegalArgumentException.
        int parseInt = Integer.parseInt(sourceReader.readUtf8LineStrict(Long.MAX_VALUE));
        Headers.Builder builder = new Headers.Builder();
        for (int i = 0; i < parseInt; i++) {
            String line = sourceReader.readUtf8LineStrict(Long.MAX_VALUE);
            int indexOf$default = StringUtils.indexOf(line, ':', 0, 6);
            if (indexOf$default == -1) {
                throw new IllegalArgumentException(("Unexpected header: " + line).toString());
            }
            String substring = line.substring(0, indexOf$default);
            // Only the name is trimmed here; the value is everything after the first colon,
            // including the space writeTo put there.
            String name = StringUtils.trim(substring).toString();
            String substring2 = line.substring(indexOf$default + 1);
            builder.addUnsafeNonAscii(name, substring2);
        }
        this.headers = builder.build();
    }

    public final void writeTo(BufferedSink sinkWriter) throws java.io.IOException {
        // Each field is a decimal number on its own line ending in byte 10, a newline. A response
        // with two headers gives two timestamps, 1 or 0, the count 2, and then the two header
        // lines.
        sinkWriter.writeDecimalLong(this.sentRequestMillis);
        sinkWriter.writeByte(10);
        sinkWriter.writeDecimalLong(this.receivedResponseMillis);
        sinkWriter.writeByte(10);
        sinkWriter.writeDecimalLong(this.tlsPresent ? 1L : 0L);
        sinkWriter.writeByte(10);
        Headers headers = this.headers;
        sinkWriter.writeDecimalLong(headers.size());
        sinkWriter.writeByte(10);
        int size = headers.size();
        for (int i = 0; i < size; i++) {
            sinkWriter.writeUtf8(headers.name(i));
            sinkWriter.writeUtf8(": ");
            sinkWriter.writeUtf8(headers.value(i));
            sinkWriter.writeByte(10);
        }
    }

    public ResponseMetadata(Response response) {
        this.cacheControlLazy = kotlin.LazyKt.lazy(new LazyCacheControl(this));
        this.contentTypeLazy = kotlin.LazyKt.lazy(new LazyContentType(this));
        this.sentRequestMillis = response.sentRequestAtMillis();
        this.receivedResponseMillis = response.receivedResponseAtMillis();
        this.tlsPresent = response.handshake() != null;
        this.headers = response.headers();
    }
}
