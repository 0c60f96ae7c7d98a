package app.tv;

/** media3's MediaChunkIterator under a local name: walks chunks, giving each one's byte range. */
public interface Cursor2 {
    long getStartOffset();

    long getEndOffset();

    boolean next();
}
