package app.tv;

/** Base of the read-only list views (ImmutableSlice): an ImmutableSequence. */
public abstract class ImmutableListBase extends ImmutableSequence {
}
