/*
 * Defines a media3 DecoderException subtype whose message, message-and-cause and cause-only
 * constructors pass straight to the superclass.
 */
package app.tv;

import androidx.media3.decoder.DecoderException;

public final class RequestException extends DecoderException {
    public RequestException(String message) {
        super(message);
    }

    public RequestException(String message, Throwable cause) {
        super(message, cause);
    }

    public RequestException(Throwable cause) {
        super(cause);
    }
}
