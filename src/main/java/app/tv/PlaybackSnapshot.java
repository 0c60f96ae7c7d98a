/*
 * An immutable value holding a start and end time, a start and end offset, and two parallel sets
 * of format, track index and source (primary and alt). Value equality covers all ten fields, and
 * hashCode hashes the same ten, so equal snapshots always share a hash and can serve as map keys
 * or set members. Any field may be null-checked only through Objects.equals and Objects.hash, so
 * null format or source values are allowed.
 */
package app.tv;

import java.util.Objects;

public final class PlaybackSnapshot {
    /**
     * The alt fields mirror format, source and trackIndex as a second set; equals and hashCode
     * treat them exactly like the primary ones.
     */
    public final MediaFormat2 altFormat;
    public final MediaPeriodId altSource;
    public final int altTrackIndex;
    public final long endOffset;
    public final long endTime;
    public final MediaFormat2 format;
    public final MediaPeriodId source;
    public final long startOffset;
    public final long startTime;
    public final int trackIndex;

    /**
     * Argument order is start time, primary format, track and source, end time, alt format, track
     * and source, then the two offsets; hashCode lists the fields in this same order.
     */
    public PlaybackSnapshot(long startTime, MediaFormat2 format, int trackIndex, MediaPeriodId source, long endTime, MediaFormat2 altFormat, int altTrackIndex, MediaPeriodId altSource, long startOffset, long endOffset) {
        this.startTime = startTime;
        this.format = format;
        this.trackIndex = trackIndex;
        this.source = source;
        this.endTime = endTime;
        this.altFormat = altFormat;
        this.altTrackIndex = altTrackIndex;
        this.altSource = altSource;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class match; because the class is final this behaves like an instanceof test once
        // null has been ruled out.
        if (getClass() == obj.getClass()) {
            PlaybackSnapshot other = (PlaybackSnapshot) obj;
            long startTime = this.startTime;
            long startTime2 = other.startTime;
            // Primitive fields are compared with == first, so a cheap mismatch returns false
            // before any object equals call runs.
            if (startTime == startTime2) {
                int trackIndex = this.trackIndex;
                int trackIndex2 = other.trackIndex;
                if (trackIndex == trackIndex2) {
                    long endTime = this.endTime;
                    long endTime2 = other.endTime;
                    if (endTime == endTime2) {
                        int altTrackIndex = this.altTrackIndex;
                        int altTrackIndex2 = other.altTrackIndex;
                        if (altTrackIndex == altTrackIndex2) {
                            long startOffset = this.startOffset;
                            long startOffset2 = other.startOffset;
                            if (startOffset == startOffset2) {
                                long endOffset = this.endOffset;
                                long endOffset2 = other.endOffset;
                                if (endOffset == endOffset2) {
                                    MediaFormat2 format = this.format;
                                    MediaFormat2 format2 = other.format;
                                    // Objects.equals treats two null formats as equal and a null
                                    // on one side only as unequal, never calling equals on null.
                                    if (!Objects.equals(format, format2)) {
                                        return false;
                                    }
                                    MediaPeriodId source = this.source;
                                    MediaPeriodId source2 = other.source;
                                    if (!Objects.equals(source, source2)) {
                                        return false;
                                    }
                                    MediaFormat2 altFormat = this.altFormat;
                                    MediaFormat2 altFormat2 = other.altFormat;
                                    if (!Objects.equals(altFormat, altFormat2)) {
                                        return false;
                                    }
                                    MediaPeriodId altSource = this.altSource;
                                    MediaPeriodId altSource2 = other.altSource;
                                    return Objects.equals(altSource, altSource2);
                                }
                                return false;
                            }
                            return false;
                        }
                        return false;
                    }
                    return false;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Object boxedStartTime = Long.valueOf(this.startTime);
        Object boxedTrackIndex = Integer.valueOf(this.trackIndex);
        Object boxedEndTime = Long.valueOf(this.endTime);
        Object boxedAltTrackIndex = Integer.valueOf(this.altTrackIndex);
        Object boxedStartOffset = Long.valueOf(this.startOffset);
        Object boxedEndOffset = Long.valueOf(this.endOffset);
        MediaFormat2 format = this.format;
        MediaPeriodId source = this.source;
        MediaFormat2 altFormat = this.altFormat;
        MediaPeriodId altSource = this.altSource;
        // Object.hash processes these in array order, so reordering them changes every hash but
        // not correctness.
        Object[] values = {boxedStartTime, format, boxedTrackIndex, source, boxedEndTime, altFormat, boxedAltTrackIndex, altSource, boxedStartOffset, boxedEndOffset};

        // Objects.hash starts at 1 and for each element computes 31 * result + its hash (0 for
        // null), wrapping on int overflow; for example a first element startTime 5 gives 31 * 1 +
        // Long.hashCode(5) = 36.
        int result = Objects.hash(values);

        return result;
    }
}
