/*
 * Answers seek queries in one of three ways, chosen by type. Type 0 picks, among several VBR seek
 * maps, the seek points whose first position is earliest; type 1 looks up a sample table by time;
 * type 2 returns the fixed pair built by the long constructors. Only types 0 and 1 report
 * seekable, and the duration is timeOffsetUs except for type 1, where it comes from the sample map
 * and timeOffsetUs instead shifts byte positions.
 */
package app.tv;

public class TimeSeekMap implements SeekableSource {
    public int type;
    public final long timeOffsetUs;
    public final Object source;

    public TimeSeekMap(int type, long timeOffsetUs, Object source) {
        this.type = type;
        this.source = source;
        this.timeOffsetUs = timeOffsetUs;
    }

    @Override
    public final boolean isSeekable() {
        int type = this.type;
        if (type == 0 || type == 1) {
            return true;
        }
        return false;
    }

    @Override
    public final ValuePair getSeekPoint(long timeUs) {
        switch (this.type) {
            case 0: {
                MultiSeekMap multiSeekMap = (MultiSeekMap) this.source;
                ValuePair seekPoints = multiSeekMap.seekMaps[0].seekPoints(timeUs);
                int i = 1;
                while (true) {
                    VbrSeekMap[] seekMaps = multiSeekMap.seekMaps;
                    if (i >= seekMaps.length) {
                        return seekPoints;
                    }
                    ValuePair candidate = seekMaps[i].seekPoints(timeUs);
                    // Strict less-than keeps the earlier map on ties: with first positions 500,
                    // 300 and 300, the second map's points are returned.
                    if (((TimePosition) candidate.first).position < ((TimePosition) seekPoints.first).position) {
                        seekPoints = candidate;
                    }
                    i++;
                }
            }
            case 1: {
                SampleSeekMap sampleSeekMap = (SampleSeekMap) this.source;
                sampleSeekMap.table.getClass();
                ValuePair table = sampleSeekMap.table;
                long[] times = (long[]) table.first;
                long[] positions = (long[]) table.second;
                // The time is converted to timescale units and clamped to 0 through sampleCount -
                // 1 before the search; for example, timescale 90000 and 2,000,000 µs give 180000.
                int index = AppConstants.binarySearch(times, AppConstants.clamp((sampleSeekMap.timescale * timeUs) / 1000000, 0L, sampleSeekMap.sampleCount - 1), false);
                // An index of -1 falls back to time 0 and position 0.
                long time = index == -1 ? 0L : times[index];
                long position = index != -1 ? positions[index] : 0L;
                int timescale = sampleSeekMap.timescale;
                // Converts back to microseconds: 90000 ticks at timescale 90000 give 1,000,000 µs.
                // The division floors, so the result can differ from timeUs.
                long seekTimeUs = (time * 1000000) / timescale;
                long offset = this.timeOffsetUs;
                TimePosition timePosition = new TimePosition(seekTimeUs, position + offset);
                // When the point matches exactly or is the last table entry, no later point is
                // used, so both halves of the pair are the same.
                if (seekTimeUs == timeUs || index == times.length - 1) {
                    return new ValuePair(timePosition, timePosition);
                }
                int next = index + 1;
                long nextTime = times[next];
                long nextPosition = positions[next];
                // Otherwise the second half is the following table entry, also shifted by
                // timeOffsetUs.
                return new ValuePair(timePosition, new TimePosition((nextTime * 1000000) / timescale, offset + nextPosition));
            }
            default:
                return (ValuePair) this.source;
        }
    }

    @Override
    public final long getDurationUs() {
        int type = this.type;
        long offset = this.timeOffsetUs;
        switch (type) {
            case 0:
                return offset;
            case 1:
                return ((SampleSeekMap) this.source).getDurationUs();
            default:
                return offset;
        }
    }

    public TimeSeekMap(long durationUs) {
        this(durationUs, 0L);
    }

    /**
     * A zero firstPosition reuses TimePosition.ZERO; otherwise both points are at time 0 with the
     * given position.
     */
    public TimeSeekMap(long durationUs, long firstPosition) {
        this.type = 2;
        this.timeOffsetUs = durationUs;
        boolean atStart = firstPosition == 0;
        TimePosition timePosition = TimePosition.ZERO;
        if (!atStart) {
            timePosition = new TimePosition(0L, firstPosition);
        }
        this.source = new ValuePair(timePosition, timePosition);
    }
}
