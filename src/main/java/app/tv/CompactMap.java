package app.tv;

/** A read-only map kept as one array of alternating keys and values (MapKeyView's map); get scans the keys. */
public final class CompactMap {
    public final Object[] alternatingKeysAndValues;
    public final int entryCount;

    public CompactMap(Object[] alternatingKeysAndValues, int entryCount) {
        this.alternatingKeysAndValues = alternatingKeysAndValues;
        this.entryCount = entryCount;
    }

    public Object get(Object key) {
        if (key == null) {
            return null;
        }
        for (int i = 0; i < entryCount; i++) {
            if (key.equals(alternatingKeysAndValues[2 * i])) {
                return alternatingKeysAndValues[2 * i + 1];
            }
        }
        return null;
    }
}
