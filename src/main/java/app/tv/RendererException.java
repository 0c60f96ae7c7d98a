package app.tv;

/** A renderer failure while a player message is handled (media3's ExoPlaybackException role). */
public final class RendererException extends Exception {
    public RendererException(String message, Throwable cause) {
        super(message, cause);
    }
}
