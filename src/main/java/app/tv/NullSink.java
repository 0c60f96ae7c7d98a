package app.tv;

import app.tv.hv1;
import app.tv.mn0;

/**
 * Accepts writes and discards them.
 */
public final class NullSink implements ByteSink {
    @Override
    public final void write(Buffer2 buffer2, long j) {
        mn0.y("source", buffer2);

        // Skipping consumes the bytes from the source, so the caller sees them as written.
        buffer2.skip(j);
    }

    @Override
    public final void flush() {

    }

    @Override
    public final hv1 timeout() {
        return hv1.NONE;
    }

    @Override
    public final void close() {

    }
}
