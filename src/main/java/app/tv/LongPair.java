/*
 * Mutable pair of long values named start and end.
 */
package app.tv;

public final class LongPair {
    public long start;
    public long end;

    // Constructor for the default `(-Long.MAX_VALUE, -Long.MAX_VALUE)` value
    public LongPair() {
        // -Long.MAX_VALUE is one above Long.MIN_VALUE, so negating it cannot overflow.
        this.start = -Long.MAX_VALUE;
        this.end = -Long.MAX_VALUE;
    }

    /**
     * The int argument is never read; the result matches the two-argument constructor.
     */
    public LongPair(int ignored, long start, long end) {
        this.start = start;
        this.end = end;
    }

    public LongPair(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
