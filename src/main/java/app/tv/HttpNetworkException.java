/*
 * Wraps HTTP network failures as a Media3 DataSourceException subclass that also stores a type
 * int. The constructors replace code 2000 with 2001, except the (cause, code, type) form, which
 * does so only when type is 1. create() picks a code from the IOException's class and message.
 */
package app.tv;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;

public class HttpNetworkException extends androidx.media3.datasource.DataSourceException {
    public final int type;

    public HttpNetworkException() {
        super(2008);
        this.type = 1;
    }

    public HttpNetworkException(int i, IOException cause, String str) {
        super(str, cause, i == 2000 ? 2001 : i);
        this.type = 1;
    }

    public HttpNetworkException(IOException cause, int i, int type) {
        super(cause, i == 2000 && type == 1 ? 2001 : i);
        this.type = type;
    }

    public HttpNetworkException(String str, int i) {
        super(str, i == 2000 ? 2001 : i);
        this.type = 1;
    }

    public static HttpNetworkException create(IOException exception, int i) {
        String message = exception.getMessage();
        // SocketTimeoutException is tested first because it is itself an InterruptedIOException.
        // The codes are: timeout 2002, other interruption 1004, a lower-cased message matching
        // cleartext…not permitted 2007, else 2001. Example: create(new SocketTimeoutException(),
        // 2) yields code 2002 with type 2.
        int errorCode = exception instanceof SocketTimeoutException ? 2002 : exception instanceof InterruptedIOException ? 1004 : (message == null || !com.google.common.base.Ascii.toLowerCase(message).matches("cleartext.*not permitted.*")) ? 2001 : 2007;
        if (errorCode == 2007) {
            return new HttpException(2007, exception, "Cleartext HTTP traffic not permitted. See https://developer.android.com/guide/topics/media/issues/cleartext-not-permitted");
        }
        return new HttpNetworkException(exception, errorCode, i);
    }
}
