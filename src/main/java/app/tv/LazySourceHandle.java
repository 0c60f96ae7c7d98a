/*
 * Wraps an optional BufferedData and a SourceInfo behind a synchronized closed flag. headers hands
 * out the buffered data until close is called, and close passes any data on to Closeables.a.
 */
package app.tv;

public final class LazySourceHandle extends CloseableSource {

    public final SourceInfo sourceInfo;
    public final BufferedData cache;
    /**
     * Set by close; once it is true, headers throws IllegalStateException even when cache is
     * present.
     */
    public boolean closed;

    public LazySourceHandle(BufferedData cache, SourceInfo sourceInfo) {
        this.sourceInfo = sourceInfo;
        this.cache = cache;
    }

    /**
     * Synchronized together with headers, so a close cannot interleave with a headers call that is
     * checking the flag.
     */
    @Override
    public final synchronized void close() {
        this.closed = true;
        BufferedData cache = this.cache;
        if (cache != null) {
            Closeables.a(cache);
        }
    }

    @Override
    public final SourceInfo body() {
        return sourceInfo;
    }

    @Override
    public final synchronized BufferedData headers() {
        if (this.closed) {
            throw new IllegalStateException("closed");
        } else if (this.cache != null) {
            return this.cache;
        } else {
            FileStore fileStore = FileStores.a;
            Intrinsics.u(null);
            fileStore.l(null);
            throw null;
        }
    }
}
