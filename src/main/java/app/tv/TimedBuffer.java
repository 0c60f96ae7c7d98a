/*
 * A buffer that also records a position in microseconds. The superclass is always constructed with
 * the arguments 1 and 0.
 */
package app.tv;

public class TimedBuffer extends BufferBase {
    public long positionUs;

    public TimedBuffer() {
        super(1, 0);
    }
}
