/*
 * Abstract base that holds a media entry's metadata (title, source, sizes, timestamps, provider,
 * paths, cache flag) and orders entries by sortKey alone.
 */
package app.tv;

abstract public class SortableEntry implements Comparable {
    public final long addedAt;
    public final int count;
    public final String localPath;
    public final MediaEntry source;
    public final long sizeBytes;
    public final long sortKey;
    public final String title;
    public final long updatedAt;
    public final ItemType provider;
    public final String url;
    public final boolean isCached;

    public SortableEntry(String title, MediaEntry source, long sizeBytes,
                         int count, long sortKey, ItemType provider, String url, String localPath,
                         long addedAt, long updatedAt, boolean isCached) {
        this.title = title;
        this.source = source;
        this.sizeBytes = sizeBytes;
        this.count = count;
        this.sortKey = sortKey;
        this.provider = provider;
        this.url = url;
        this.localPath = localPath;
        this.addedAt = addedAt;
        this.updatedAt = updatedAt;
        this.isCached = isCached;
    }

    /**
     * The argument must be a boxed Long, not another entry, or the cast throws ClassCastException;
     * a null argument throws NullPointerException when unboxed. Example: sortKey 5 gives 1 against
     * 3 and 0 against 5.
     */
    public final int compareTo(final Object o) {
        final long y = (long)o;
        final long sortKey = this.sortKey;
        if (sortKey > y) {
            return 1;
        }
        return (sortKey < y) ? -1 : 0;
    }
}
