package app.tv;

/** An entry with its index; RecordComparator type 3 orders lists by their first entry's index. */
public final class SortEntry {
    public final int index;

    public SortEntry(int index) {
        this.index = index;
    }
}
