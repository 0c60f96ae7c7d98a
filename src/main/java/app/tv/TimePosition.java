/*
 * An immutable pair of a time in microseconds and a position, with value equality; ZERO is a
 * shared instance with both set to 0.
 */
package app.tv;

public final class TimePosition {

    public static final TimePosition ZERO = new TimePosition(0L, 0L);

    public final long timeUs;
    public final long position;

    public TimePosition(long timeUs, long position) {
        this.timeUs = timeUs;
        this.position = position;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || TimePosition.class != obj.getClass()) {
            return false;
        }
        TimePosition other = (TimePosition) obj;
        return this.timeUs == other.timeUs && this.position == other.position;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the truncated timeUs plus the truncated position: timeUs 2 and
        // position 5 give 67. The int casts drop the high 32 bits, so values differing only there
        // collide, while equals still tells them apart.
        return (int) this.position + (((int) this.timeUs) * 31);
    }

    @Override
    public final String toString() {
        return "[timeUs=" + this.timeUs + ", position=" + this.position + "]";
    }
}
