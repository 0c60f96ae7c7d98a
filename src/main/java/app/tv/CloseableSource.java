/*
 * Closeable source that supplies its body as SourceInfo and its headers as BufferedData.
 */
package app.tv;

import java.io.Closeable;

public abstract class CloseableSource implements Closeable
{
    public abstract SourceInfo body();

    public abstract BufferedData headers();
}
