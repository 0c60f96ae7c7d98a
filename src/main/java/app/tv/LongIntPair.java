/*
 * Immutable pair of a microsecond offset and an int; the constructor takes the int first.
 */
package app.tv;

public final class LongIntPair {
    public final long offsetUs;
    public final int intValue;

    public LongIntPair(int intValue, long timeUs) {
        this.offsetUs = timeUs;
        this.intValue = intValue;
    }
}
