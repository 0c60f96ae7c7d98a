package app.tv;

// Span slot of a RecyclerLayoutParams: the span index and how many spans the item covers.
public class SpanInfo {
    public int spanIndex = -1;
    public int spanSize = 1;

    public SpanInfo() {
    }

    // A slot already placed at the given span index.
    public SpanInfo(int spanIndex) {
        this.spanIndex = spanIndex;
    }
}
