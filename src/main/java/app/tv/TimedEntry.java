package app.tv;

/** An entry stamped with a time; RecordComparator's default type orders by timestamp. */
public final class TimedEntry {
    public final long timestamp;

    public TimedEntry(long timestamp) {
        this.timestamp = timestamp;
    }
}
