/*
 * Value object keyed by label, version, weight and hint, with equals and hashCode using all four.
 * The weighted constructor fixes version 2 with a null hint, and the hinted constructor fixes
 * weight 0.0.
 */
package app.tv;

import com.google.common.base.Preconditions;
import java.util.Objects;

public final class VersionedKey
{
    public final String label;
    public final int version;
    public final double weight;
    public final String hint;

    public VersionedKey(final String label, final double weight) {
        this.label = label;
        this.version = 2;
        this.weight = weight;
        this.hint = null;
    }
    
    public VersionedKey(final String label, final int version, final String hint) {
        // version 1 requires a hexadecimal hint
        Preconditions.checkState(version != 1 || hint.startsWith("0x") || hint.startsWith("0X"));
        this.label = label;
        this.version = version;
        this.hint = hint;
        this.weight = 0.0;
    }
    
    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof VersionedKey) {
            final VersionedKey versionedKey = (VersionedKey)obj;
            // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which
            // keeps equals consistent with the hash of the boxed weight.
            if (this.version != versionedKey.version || Double.compare(this.weight, versionedKey.weight) != 0 || !Objects.equals(this.label, versionedKey.label) || !Objects.equals(this.hint, versionedKey.hint)) {
                return false;
            }
            return true;
        }
        return false;
    }
    
    @Override
    public final int hashCode() {
        return Objects.hash(this.label, this.version, this.weight, this.hint);
    }
}
