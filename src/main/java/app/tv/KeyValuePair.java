/*
 * An immutable, serializable pair whose key and value fields alias first and second, so either
 * naming reads the same two objects. component1 and component2 allow Kotlin destructuring.
 */
package app.tv;

import java.io.Serializable;
import java.util.Objects;

/** A pair of two values; first/second and key/value name the same two. */
public final class KeyValuePair implements Serializable {
    public final Object first;
    public final Object second;
    public final Object key;
    public final Object value;

    public KeyValuePair(Object first, Object second) {
        this.first = first;
        this.second = second;
        this.key = first;
        this.value = second;
    }

    public final Object component1() {
        return first;
    }

    public final Object component2() {
        return second;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof KeyValuePair)) return false;
        KeyValuePair pair = (KeyValuePair) other;
        // Only first and second are compared, which is enough because key and value always hold
        // the same objects.
        return Objects.equals(first, pair.first) && Objects.equals(second, pair.second);
    }

    @Override
    public int hashCode() {
        // For example, the pair (1, 2) hashes to 1 * 31 + 2 = 33, and a null part counts as 0.
        return Objects.hashCode(first) * 31 + Objects.hashCode(second);
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
