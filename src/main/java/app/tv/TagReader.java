package app.tv;

/** Base of the FLV tag readers (media3 keeps its TagPayloadReader package-private): holds the output the reader feeds. */
public abstract class TagReader {
    public final Object output;

    public TagReader(Object output) {
        this.output = output;
    }
}
