/*
 * Wraps a ParserState stream and, after mark, caps how many bytes reads and skips may consume to
 * the mark's readLimit. markLimit holds the remaining budget: clampToLimit trims each request to
 * it, consume subtracts what was actually transferred, and reset removes the cap again.
 */
package app.tv;

import java.io.FilterInputStream;
import java.io.IOException;

public final class LimitedInputStream extends FilterInputStream {
    /**
     * Integer.MIN_VALUE means no cap is active; any other value is the number of bytes still
     * allowed since the last mark.
     */
    public int markLimit;

    public LimitedInputStream(ParserState parserState) {
        super(parserState);
        this.markLimit = Integer.MIN_VALUE;
    }

    /**
     * Returns -1 once the budget is spent, otherwise the request shortened to the budget; for
     * example, a budget of 10 and a request of 16 give 10.
     */
    public final long clampToLimit(long byteCount) {
        int i = this.markLimit;
        if (i == 0) {
            return -1L;
        }
        return (i == Integer.MIN_VALUE || byteCount <= ((long) i)) ? byteCount : i;
    }

    public final void consume(long bytesRead) {
        int i = this.markLimit;
        // A -1 result means end of stream and must not lower the budget.
        if (i == Integer.MIN_VALUE || bytesRead == -1) {
            return;
        }
        this.markLimit = (int) (i - bytesRead);
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int available() throws IOException {
        int i = this.markLimit;
        return i == Integer.MIN_VALUE ? super.available() : Math.min(i, super.available());
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final synchronized void mark(int readLimit) {
        super.mark(readLimit);
        this.markLimit = readLimit;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read() throws IOException {
        if (clampToLimit(1L) == -1) {
            return -1;
        }
        int read = super.read();
        consume(1L);
        return read;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final synchronized void reset() throws IOException {
        super.reset();
        // After reset the stream has no cap until mark is called again.
        this.markLimit = Integer.MIN_VALUE;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final long skip(long byteCount) throws IOException {
        long clampToLimit = clampToLimit(byteCount);
        if (clampToLimit == -1) {
            return 0L;
        }
        long skip = super.skip(clampToLimit);
        consume(skip);
        return skip;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        // Example: after mark(4), a request for 8 bytes asks the wrapped stream for only 4, and
        // once those are consumed the next call returns -1.
        int clampToLimit = (int) clampToLimit(length);
        if (clampToLimit == -1) {
            return -1;
        }
        int read = super.read(buffer, offset, clampToLimit);
        consume(read);
        return read;
    }
}
