/*
 * Mutable record of an index, a float weight and a count, set at construction or later.
 */
package app.tv;

public final class Measure {
    public int count;
    public int index;
    public float weight;

    public Measure(int index, float weight, int count) {
        this.index = index;
        this.weight = weight;
        this.count = count;
    }

    public Measure() {
    }
}
