/*
 * Holds one key with two clashing values and builds the exception for a duplicate key, worded like
 * "Multiple entries with same key: a=1 and a=2".
 */
package app.tv;

public final class KeyValueTriple {
    public final Object key;
    public final Object firstValue;
    public final Object secondValue;

    public KeyValueTriple(Object key, Object valueA, Object valueB) {
        this.key = key;
        this.firstValue = valueA;
        this.secondValue = valueB;
    }

    public final IllegalArgumentException duplicateKeyError() {
        return new IllegalArgumentException("Multiple entries with same key: " + this.key + '=' + this.firstValue + " and " + this.key + '=' + this.secondValue);
    }
}
