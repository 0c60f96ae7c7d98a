package app.tv;

/**
 * A sample table for seeking (TimeSeekMap type 1): table holds the sample times (in timescale
 * ticks) and their byte positions as two parallel long arrays.
 */
public final class SampleSeekMap {
    public final ValuePair table;
    public final int timescale;
    public final long sampleCount;
    public final long durationUs;

    public SampleSeekMap(long[] times, long[] positions, int timescale, long durationUs) {
        this.table = new ValuePair(times, positions);
        this.timescale = timescale;
        this.sampleCount = times.length;
        this.durationUs = durationUs;
    }

    public final long getDurationUs() {
        return this.durationUs;
    }
}
