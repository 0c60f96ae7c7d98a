/*
 * An immutable key/value pair whose equality, hash and text all cover both fields, with nulls
 * allowed in either.
 */
package app.tv;

/** A key and its value (a pair named key/value; MapUtils.mapOf reads these fields). */
public final class KeyValue {
    public final Object key;
    public final Object value;

    public KeyValue(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KeyValue)) {
            return false;
        }
        KeyValue other = (KeyValue) obj;
        return Checks.areEqual(key, other.key) && Checks.areEqual(value, other.value);
    }

    @Override
    public int hashCode() {
        // For example, a null key and a value hashing to 5 give 0 * 31 + 5 = 5. A key hashing to 2
        // gives 2 * 31 + 5 = 67.
        return (key == null ? 0 : key.hashCode()) * 31 + (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
        // For example, key "a" and value 1 print as "(a, 1)".
        return "(" + key + ", " + value + ")";
    }
}
