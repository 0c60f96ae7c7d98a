/*
 * Immutable holder for two int values, fixed at construction.
 */
package app.tv;

public final class IntPair {

    public final int first;

    public final int second;

    public IntPair(int first, int second, Callback2 callback2) {
        this.first = first;
        this.second = second;
    }
}
