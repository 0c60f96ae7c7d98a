/*
 * A media3 DataSourceException that wraps a cause and passes both the cause and the int code
 * unchanged to its superclass.
 */
package app.tv;

public final class WrappedReadException extends androidx.media3.datasource.DataSourceException {
    public WrappedReadException(Exception exc, int i) {
        super(exc, i);
    }
}
