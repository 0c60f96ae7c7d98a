package app.tv;

/** A comparable selection candidate; RecordComparator type 5 compares lists by their largest Span. */
public abstract class Span implements Comparable<Span> {
}
