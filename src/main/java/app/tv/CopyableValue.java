/*
 * Base value type whose equality and hash depend only on its metadata field, which starts as
 * MetadataDefaults.EMPTY; clone makes a shallow Object copy, so the copy shares the same metadata
 * reference.
 */
package app.tv;

public abstract class CopyableValue implements Cloneable {
    public MetadataValue metadata;

    public CopyableValue() {
        this.metadata = MetadataDefaults.EMPTY;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CopyableValue)) {
            return false;
        }
        return ValueComparisons.areEqual(this.metadata, ((CopyableValue) o).metadata);
    }

    @Override
    public int hashCode() {
        MetadataValue metadata = this.metadata;
        return metadata != null ? metadata.hashCode() : 0;
    }

    @Override
    public final CopyableValue clone() {
        try {
            return (CopyableValue) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
