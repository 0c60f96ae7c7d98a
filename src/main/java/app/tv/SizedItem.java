package app.tv;

/** A weighted sample: its size (insertion index) and weight, the keys of RecordComparator types 11 and 12. */
public final class SizedItem {
    public int size;
    public float weight;

    public SizedItem(int size, float weight) {
        this.size = size;
        this.weight = weight;
    }
}
