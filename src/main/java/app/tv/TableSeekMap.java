/*
 * A seek map built from two parallel tables, byte positions and times in milliseconds, that
 * converts between them by linear interpolation. getSeekPoint clamps a time in microseconds to the
 * duration, finds the matching position, and returns that single point as both seek candidates.
 * convertDuration maps a position to a time.
 */
package app.tv;

import android.util.Pair;

public final class TableSeekMap implements TimeSource {
    public final long durationUs;
    public final long[] positions;
    public final long[] timesMs;

    public TableSeekMap(long durationUs, long[] positions, long[] timesMs) {
        this.positions = positions;
        this.timesMs = timesMs;
        // When durationUs equals the sentinel value checked here, the duration comes from the last
        // entry of timesMs, so that table must not be empty in that case.
        this.durationUs = durationUs == -9223372036854775807L ? AppConstants.msToUs(timesMs[timesMs.length - 1]) : durationUs;
    }

    /** Linearly interpolates {@code value} from the {@code from} table into the {@code to} table. */
    public static Pair<Long, Long> interpolate(long value, long[] from, long[] to) {
        double fraction;
        // to is read at the same indexes as from, so it must be at least as long. At the last
        // index the table pair is returned as is, not the requested value.
        int index = AppConstants.floorIndex(from, value, true);
        long fromValue = from[index];
        long toValue = to[index];
        int next = index + 1;
        if (next == from.length) {
            return Pair.create(Long.valueOf(fromValue), Long.valueOf(toValue));
        }
        long nextFromValue = from[next];
        if (nextFromValue == fromValue) {
            fraction = 0.0d;
        } else {
            // For example, from {0, 1000, 2000}, to {0, 500, 1500}, value 1500 and index 1 give a
            // fraction of 0.5 and a result of (1500, 1000). Equal neighbouring entries give a
            // fraction of 0, which avoids dividing by zero.
            fraction = ((double) value - fromValue) / (nextFromValue - fromValue);
        }
        // The long cast truncates the interpolated offset toward zero before toValue is added.
        return Pair.create(Long.valueOf(value), Long.valueOf(((long) (fraction * (to[next] - toValue))) + toValue));
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }

    @Override
    public final long convertDuration(long position) {
        return AppConstants.msToUs(((Long) interpolate(position, this.positions, this.timesMs).second).longValue());
    }

    @Override
    public final ValuePair getSeekPoint(long timeUs) {
        // The time is clamped to [0, durationUs] and converted to milliseconds before the lookup.
        // The first element of the result is converted back to microseconds for the seek position.
        Pair<Long, Long> pairInterpolate = interpolate(AppConstants.usToMs(AppConstants.constrain(timeUs, 0L, this.durationUs)), this.timesMs, this.positions);
        TimePosition seekPosition = new TimePosition(AppConstants.msToUs(((Long) pairInterpolate.first).longValue()), ((Long) pairInterpolate.second).longValue());
        return new ValuePair(seekPosition, seekPosition);
    }

    @Override
    public final long getCurrentPosition() {
        return -1L;
    }

    @Override
    public final int getRefreshRate() {
        return -2147483647;
    }

    @Override
    public final long getDurationUs() {
        return this.durationUs;
    }
}
