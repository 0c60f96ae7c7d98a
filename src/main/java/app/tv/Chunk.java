package app.tv;

/** Marker of the list pieces handed out in batches (EntryBatch). */
public interface Chunk {
}
