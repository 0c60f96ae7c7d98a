package app.tv;

/** The metadata a CopyableValue is compared by; equal when their entries are equal. */
public final class MetadataValue {
    public final java.util.Map<String, Object> entries;

    public MetadataValue(java.util.Map<String, Object> entries) {
        this.entries = entries;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MetadataValue && entries.equals(((MetadataValue) o).entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }
}
