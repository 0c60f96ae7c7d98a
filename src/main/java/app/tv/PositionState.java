/*
 * Pairs a fixed id and active flag with an int value that callers may change.
 */
package app.tv;

public final class PositionState {
    public final int id;
    public final boolean active;
    public int value;

    public PositionState(boolean active, int id, int value) {
        this.id = id;
        this.active = active;
        this.value = value;
    }
}
