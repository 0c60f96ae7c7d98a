/*
 * Final subclass that passes an int, an IOException cause and a string unchanged to
 * HttpNetworkException.
 */
package app.tv;

import java.io.IOException;

public final class HttpException extends HttpNetworkException {
    public HttpException(int i, IOException iOException, String str) {
        super(i, iOException, str);
    }
}
