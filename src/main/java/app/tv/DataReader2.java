/*
 * A single-method reader that fills part of a byte array, returns an int, and may throw
 * IOException.
 */
package app.tv;

public interface DataReader2 {

    int read(byte[] buffer, int offset, int length) throws java.io.IOException;
}
