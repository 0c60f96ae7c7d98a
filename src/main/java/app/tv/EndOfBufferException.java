package app.tv;

import java.io.IOException;

/** Thrown by an image-header reader that runs out of bytes (Glide's Reader.EndOfFileException). */
public final class EndOfBufferException extends IOException {
    public EndOfBufferException() {
        super("Unexpectedly reached end of a file");
    }
}
