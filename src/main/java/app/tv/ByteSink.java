/*
 * Declares an okio Sink whose close and flush are redeclared without a checked IOException, while
 * write may still throw one.
 */
package app.tv;

import java.io.IOException;

import okio.Buffer;
import okio.Sink;
import okio.Timeout;

public interface ByteSink extends Sink {
    @Override
    void close();

    @Override
    void flush();

    Timeout timeout();

    void write(Buffer source, long byteCount) throws IOException;
}
