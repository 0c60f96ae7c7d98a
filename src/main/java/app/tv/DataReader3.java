/*
 * Declares reading into a byte buffer, reading an int or a short, and skipping bytes.
 */
package app.tv;

import java.io.IOException;

public interface DataReader3 {
    int read(byte[] buffer, int length) throws IOException;

    int readInt() throws IOException;

    short readShort() throws IOException;

    long skip(long count) throws IOException;
}
