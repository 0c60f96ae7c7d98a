package app.tv;

/** A comparable key; RecordComparator type 6 compares lists by their first SortKey. */
public abstract class SortKey implements Comparable<SortKey> {
}
