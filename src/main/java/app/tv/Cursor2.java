package app.tv;

/**
 * Walks a list of media chunks (media3 MediaChunkIterator under a local name): next() moves on and
 * says whether a chunk is there; the offsets are the current chunk's start and end.
 */
public interface Cursor2 {
    long getStartOffset();

    long getEndOffset();

    boolean next();
}
