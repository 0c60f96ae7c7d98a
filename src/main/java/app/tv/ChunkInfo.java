/*
 * Bundles a source entry, a time and flags; sticky is computed once, true only for an ExtendedItem
 * source marked hidden.
 */
package app.tv;

public final class ChunkInfo {
    public final long timeUs;
    public final SortableEntry source;
    public final int flags;
    public final boolean sticky;

    public ChunkInfo(SortableEntry source, long timeUs, int flags) {
        this.source = source;
        this.timeUs = timeUs;
        this.flags = flags;
        this.sticky = source instanceof ExtendedItem && ((ExtendedItem) source).hidden;
    }
}
