package app.tv;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

/**
 * The stream a decode reads through (Glide's exception pass-through stream): reads hand on to input,
 * and the first IOException is kept in exception for the decoder to report. Instances are pooled.
 */
public final class ParserState extends InputStream {
    public static final ArrayDeque pool = new ArrayDeque(0);

    public InputStream input;
    public IOException exception;

    @Override
    public int available() throws IOException {
        return input.available();
    }

    @Override
    public void close() throws IOException {
        input.close();
    }

    @Override
    public void mark(int readLimit) {
        input.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return input.markSupported();
    }

    @Override
    public int read() throws IOException {
        try {
            return input.read();
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        try {
            return input.read(buffer, offset, length);
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        input.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        try {
            return input.skip(byteCount);
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }

    /** Clears the stream and its failure and puts this state back in the pool. */
    public void release() {
        exception = null;
        input = null;
        synchronized (pool) {
            pool.offer(this);
        }
    }
}
