/*
 * Holds two long timestamps and a float factor. The no-arg constructor sets them to large negative
 * values; the int constructor leaves all three at zero.
 */
package app.tv;

public final class FlingState {
    public long timestamp;
    public float factor;
    public long lastTimestamp;

    public FlingState() {
        this.timestamp = -9223372036854775807L;
        this.factor = -3.4028235E38f;
        this.lastTimestamp = -9223372036854775807L;
    }

    public FlingState(int i) {
    }
}
