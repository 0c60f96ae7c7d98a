package app.tv;

import java.io.Closeable;
import java.io.IOException;
import okio.BufferedSource;

/** okio's BufferedSource under a local name: holds the real source and closes it. */
public class BufferedData implements Closeable {
    public final BufferedSource source;

    public BufferedData(BufferedSource source) {
        this.source = source;
    }

    @Override
    public void close() throws IOException {
        this.source.close();
    }
}
