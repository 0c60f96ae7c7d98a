package app.tv;

import java.io.Closeable;
import java.io.Flushable;

/**
 * close and flush are redeclared without throws clauses, so implementations cannot throw checked
 * exceptions from them.
 */
public interface ByteSink extends Closeable, Flushable {
    @Override
    void close();

    @Override
    void flush();

    Timeout timeout();

    void write(Buffer2 source, long byteCount);
}
