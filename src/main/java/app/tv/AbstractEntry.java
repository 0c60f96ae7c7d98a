/*
 * Gives subclasses Map.Entry equality, hashing and text, all worked out from getKey and getValue
 * so they agree with other Map.Entry types.
 */
package app.tv;

import java.util.Map;
import java.util.Objects;

/** Base of the map entries (ImmutableEntry): equality and hash of a Map.Entry from getKey/getValue. */
public abstract class AbstractEntry implements Map.Entry {
    public AbstractEntry(int kind) {
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        Map.Entry other = (Map.Entry) obj;
        return Objects.equals(getKey(), other.getKey()) && Objects.equals(getValue(), other.getValue());
    }

    @Override
    public int hashCode() {
        Object k = getKey();
        Object v = getValue();
        // Map.Entry's hash rule: key hash XOR value hash, null counting as 0; a key equal to its
        // value gives 0.
        return (k == null ? 0 : k.hashCode()) ^ (v == null ? 0 : v.hashCode());
    }

    @Override
    public String toString() {
        return getKey() + "=" + getValue();
    }
}
