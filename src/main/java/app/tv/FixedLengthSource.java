package app.tv;

import java.io.IOException;

import okio.Buffer;
import okio.Source;

/**
 * Wraps a source and checks that exactly expectedLength bytes come through. When enforceLength is
 * set, reads are also capped at the remaining count.
 */
public final class FixedLengthSource extends ForwardingSource {
    public long bytesRead;
    public final boolean enforceLength;
    public final long expectedLength;

    public FixedLengthSource(Source source, long expectedLength, boolean enforceLength) {
        super(source);
        this.expectedLength = expectedLength;
        this.enforceLength = enforceLength;
    }

    @Override
    public final long read(Buffer sink, long byteCount) throws IOException {
        NullChecks.checkNotNull("sink", sink);
        if (this.bytesRead > this.expectedLength) {
            byteCount = 0L;
        } else if (this.enforceLength) {
            long remaining = this.expectedLength - this.bytesRead;
            if (remaining == 0) {
                // Once the full length is read, this reports end of stream without reading from
                // the wrapped source.
                return -1L;
            }
            // Example: expected 100, read 90 so far, 8192 asked for, so only 10 are requested.
            byteCount = Math.min(byteCount, remaining);
        }
        long readCount = super.read(sink, byteCount);
        if (readCount != -1) {
            this.bytesRead += readCount;
        }
        // Fails if the source ends short or has delivered more than expected.
        if ((this.bytesRead < this.expectedLength && readCount == -1) || this.bytesRead > this.expectedLength) {
            if (readCount > 0 && this.bytesRead > this.expectedLength) {
                // Keep only the bytes up to the expected length in the sink
                long overflowByteCount = sink.size() - (this.bytesRead - this.expectedLength);
                // Example: sink holds 50 bytes and the overshoot is 5, so 45 bytes stay in the
                // sink.
                Buffer bufferOverflow = new Buffer();
                bufferOverflow.writeAll(sink);
                sink.write(bufferOverflow, overflowByteCount);
                bufferOverflow.clear();
            }
            throw sneakyThrow(new IOException("expected " + this.expectedLength + " bytes but got " + this.bytesRead));
        }
        return readCount;
    }

    // Throws a checked exception without declaring it on the overridden method
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
