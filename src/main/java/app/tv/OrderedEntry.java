package app.tv;

/** An entry whose key carries a position (RecordComparator type 15 orders by it). */
public final class OrderedEntry {
    public final Key key;

    public OrderedEntry(Key key) {
        this.key = key;
    }

    /** The entry's key: its position. */
    public static final class Key {
        public final int position;

        public Key(int position) {
            this.position = position;
        }
    }
}
