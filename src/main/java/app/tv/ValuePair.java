/*
 * Holds two fixed values. Equality, hash and text form are all derived from both fields, and their
 * order matters, so (a, b) differs from (b, a) unless a equals b.
 */
package app.tv;

/**
 * Pair of values (TimePositions, or ChannelSwitcher's channel and index) compared by value. equals and hashCode dereference both fields, so neither
 * may be null.
 */
public final class ValuePair {

    public final Object first;

    public final Object second;

    public ValuePair(Object timePosition, Object timePosition2) {
        this.first = timePosition;
        this.second = timePosition2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing the exact class means an object of any other class is never equal, even if it
        // holds the same two values.
        if (obj == null || ValuePair.class != obj.getClass()) {
            return false;
        }
        ValuePair valuePair = (ValuePair) obj;
        return this.first.equals(valuePair.first) && this.second.equals(valuePair.second);
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier mix. With a first hash of 2 and a second hash of 5, the
        // result is 2 * 31 + 5 = 67.
        return this.second.hashCode() + (this.first.hashCode() * 31);
    }

    @Override
    public final String toString() {
        String str;
        StringBuilder sb = new StringBuilder("[");
        sb.append(this.first);
        Object timePosition = this.first;
        Object timePosition2 = this.second;
        // Prints "[5]" when both values are equal and "[5, 7]" otherwise, so a pair of equal
        // values shows only one.
        if (timePosition.equals(timePosition2)) {
            str = "";
        } else {
            str = ", " + timePosition2;
        }
        sb.append(str);
        sb.append("]");
        return sb.toString();
    }
}
