/*
 * Immutable holder of three ints, each set once by the constructor.
 */
package app.tv;

public final class Triple implements Identifiable {
    public final int firstValue;
    public final int secondValue;
    public final int thirdValue;

    @Override
    public final int getId() {
        // The same id for every instance, whatever values it holds.
        return 1751742049;
    }

    public Triple(int i, int i2, int i3) {
        this.firstValue = i;
        this.secondValue = i2;
        this.thirdValue = i3;
    }
}
