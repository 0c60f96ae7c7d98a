/*
 * Immutable key-value entry. It also holds public next and previous node references, which
 * equality, hashing and toString ignore.
 */
package app.tv;

import java.util.Map;

public final class MapNode implements Map.Entry {
    public MapNode next;
    public final Object key;
    public MapNode previous;
    public final Object value;

    public MapNode(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override // java.util.Map.Entry
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MapNode)) {
            return false;
        }
        MapNode mapNode = (MapNode) obj;
        // Only another MapNode can be equal, and only when both key and value are equal. A null
        // key or value in this node throws a NullPointerException.
        return this.key.equals(mapNode.key) && this.value.equals(mapNode.value);
    }

    @Override // java.util.Map.Entry
    public final Object getKey() {
        return this.key;
    }

    @Override // java.util.Map.Entry
    public final Object getValue() {
        return this.value;
    }

    @Override // java.util.Map.Entry
    public final int hashCode() {
        // XOR of the two hashes, as the Map.Entry contract defines. Both key and value must be
        // non-null.
        return this.value.hashCode() ^ this.key.hashCode();
    }

    @Override // java.util.Map.Entry
    public final Object setValue(Object obj) {
        // The value is final, so every call throws.
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    public final String toString() {
        return this.key + "=" + this.value;
    }
}
