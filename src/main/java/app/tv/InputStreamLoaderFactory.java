/*
 * Adapts an ArrayPool into a ModelLoader for InputStream data. Each object passed to wrapStream is
 * cast to InputStream and wrapped in a BufferedStreamSource that shares this one pool.
 */
package app.tv;

import java.io.InputStream;

public final class InputStreamLoaderFactory implements ModelLoader {
    public final ArrayPool byteArrayPool;

    public InputStreamLoaderFactory(ArrayPool arrayPool) {
        this.byteArrayPool = arrayPool;
    }

    @Override
    public final Class getDataClass() {
        return InputStream.class;
    }

    @Override
    public final ResultSource wrapStream(Object obj) {
        return new BufferedStreamSource((InputStream) obj, this.byteArrayPool);
    }
}
