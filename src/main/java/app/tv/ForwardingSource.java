/*
 * Implements the okio Source interface by passing read, timeout and close straight to a wrapped
 * Source. Subclasses override only the calls they change and reach the wrapped source through
 * delegate().
 */
package app.tv;

import java.io.IOException;

import okio.Buffer;
import okio.Source;
import okio.Timeout;

public abstract class ForwardingSource implements Source {
    private final Source delegate;

    public ForwardingSource(Source source) {
        Checks.checkNotNullParameter("delegate", source);
        this.delegate = source;
    }

    /**
     * Returns the same object as delegate().
     */
    public final Source _deprecated_delegate() {
        return this.delegate;
    }

    @Override
    public void close() throws IOException {
        this.delegate.close();
    }

    public final Source delegate() {
        return this.delegate;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        Checks.checkNotNullParameter("sink", sink);
        return this.delegate.read(sink, byteCount);
    }

    @Override
    public Timeout timeout() {
        return this.delegate.timeout();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + this.delegate + ")";
    }
}
