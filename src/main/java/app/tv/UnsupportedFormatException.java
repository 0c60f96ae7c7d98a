package app.tv;

// An audio processor cannot take this input format.
public final class UnsupportedFormatException extends Exception {
    public final AudioFormatSpec format;

    public UnsupportedFormatException(AudioFormatSpec format) {
        super("Unhandled input format: " + format.sampleRate + "/" + format.channelCount + "/" + format.encoding);
        this.format = format;
    }
}
