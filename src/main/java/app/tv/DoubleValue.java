/*
 * Holds one double as a Number. The int, long and float views are plain Java narrowing casts, so
 * 2.9 gives 2 and NaN gives 0.
 */
package app.tv;

/** A JSON number read as a double (DoubleNumberStrategy). */
public final class DoubleValue extends Number {
    public final double value;

    public DoubleValue(double value) {
        this.value = value;
    }

    @Override
    public int intValue() {
        return (int) value;
    }

    @Override
    public long longValue() {
        return (long) value;
    }

    @Override
    public float floatValue() {
        return (float) value;
    }

    @Override
    public double doubleValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        // Double.compare counts NaN as equal to NaN and tells 0.0 from -0.0, which matches
        // Double.hashCode.
        return o instanceof DoubleValue && Double.compare(((DoubleValue) o).value, value) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(value);
    }

    @Override
    public String toString() {
        return Double.toString(value);
    }
}
