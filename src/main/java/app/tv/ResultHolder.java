/*
 * Bundles a SourceEntry, an EntryMetadata and an int count into one immutable value with no
 * behaviour.
 */
package app.tv;

public final class ResultHolder {

    public final SourceEntry first;
    public final EntryMetadata second;
    public final int count;

    public ResultHolder(SourceEntry first, EntryMetadata second, int count) {
        this.first = first;
        this.second = second;
        this.count = count;
    }
}
