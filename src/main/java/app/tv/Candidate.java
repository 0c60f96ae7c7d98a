package app.tv;

import com.google.common.collect.ComparisonChain;

/**
 * A video track candidate as RecordComparator types 4, 7 and 8 weigh it: isPrimary (within the size
 * constraints), isPreferred (within the renderer's capabilities), sortValue (pixel count), rank
 * (bitrate) and the parameters it was chosen under (source).
 */
public final class Candidate {
    public final boolean isPrimary;
    public final boolean isPreferred;
    public final int sortValue;
    public final int rank;
    public final Object source;

    public Candidate(boolean isPrimary, boolean isPreferred, int sortValue, int rank, Object source) {
        this.isPrimary = isPrimary;
        this.isPreferred = isPreferred;
        this.sortValue = sortValue;
        this.rank = rank;
        this.source = source;
    }

    /** Non-quality preference: a candidate within the constraints, then within the capabilities, ranks higher. */
    public static int compare(Candidate candidate, Candidate other) {
        return ComparisonChain.start()
                .compareFalseFirst(candidate.isPrimary, other.isPrimary)
                .compareFalseFirst(candidate.isPreferred, other.isPreferred)
                .result();
    }
}
