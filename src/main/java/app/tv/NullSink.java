/*
 * Byte sink that discards data. write consumes j bytes from the source buffer by skipping them,
 * flush and close do nothing, and the timeout is Timeout.NONE.
 */
package app.tv;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

import okio.Buffer;
import okio.Timeout;

public final class NullSink implements ByteSink {
    @Override
    public final void write(Buffer buffer2, long j) throws IOException {
        Intrinsics.checkNotNullParameter(buffer2, "source");

        buffer2.skip(j);
    }

    @Override
    public final void flush() {

    }

    @Override
    public final Timeout timeout() {
        return Timeout.NONE;
    }

    @Override
    public final void close() {

    }
}
