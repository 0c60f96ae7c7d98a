package app.tv;

/** An item with a rank; RecordComparator type 1 puts higher ranks first. */
public final class RankedItem {
    public final int rank;

    public RankedItem(int rank) {
        this.rank = rank;
    }
}
