/*
 * Network exception with fixed error code 2004 that keeps the HTTP status in responseCode and the
 * message.
 */
package app.tv;


import java.util.Map;

public final class HttpResponseException extends HttpNetworkException {
    public final int responseCode;

    public HttpResponseException(int i, java.io.IOException request, Map map) {
        super(2004, request, "Response code: " + i);
        this.responseCode = i;
    }
}
