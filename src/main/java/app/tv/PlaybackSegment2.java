/*
 * Describes an immutable playback span with a speed divisor. Its equality and hash cover all three
 * fields.
 */
package app.tv;

import java.util.Locale;
import java.util.Objects;

public final class PlaybackSegment2 {
    public final long startTimeMs;
    public final long endTimeMs;
    public final int speedDivisor;

    public PlaybackSegment2(int speedDivisor, long startTimeMs, long endTimeMs) {
        // Rejects empty or reversed spans. For example, start 1000 with end 1000 fails the check,
        // while 0 to 5000 passes.
        CoreUtils.checkArgument(startTimeMs < endTimeMs);
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
        this.speedDivisor = speedDivisor;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(other != null && PlaybackSegment2.class == other.getClass()) {
            PlaybackSegment2 segment = (PlaybackSegment2)other;
            return this.startTimeMs == segment.startTimeMs && this.endTimeMs == segment.endTimeMs && this.speedDivisor == segment.speedDivisor;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Objects.hash boxes the three values and combines them in field order.
        return Objects.hash(this.startTimeMs, this.endTimeMs, this.speedDivisor);
    }

    @Override
    public final String toString() {
        String constant = AppConstants.value;
        Locale locale = Locale.US;
        // For example, start 0, end 5000 and divisor 2 give "Segment: startTimeMs=0,
        // endTimeMs=5000, speedDivisor=2".
        return "Segment: startTimeMs=" + this.startTimeMs + ", endTimeMs=" + this.endTimeMs + ", speedDivisor=" + this.speedDivisor;
    }
}
