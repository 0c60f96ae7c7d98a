/*
 * IOException carrying an HTTP failure message; the three-argument form appends the status, so
 * "Request failed" with 404 reads "Request failed, status code: 404".
 */
package app.tv;

import java.io.IOException;

public final class HttpStatusException extends IOException {
    public HttpStatusException(String message) {
        super(message);
    }

    public HttpStatusException(int statusCode, IOException cause, String message) {
        super(message + ", status code: " + statusCode, cause);
    }

    public HttpStatusException() {
    }
}
