/*
 * Immutable holder that pairs an enabled flag with a start and an end int, all set once in the
 * constructor.
 */
package app.tv;

public final class IndexedFlag {
    public final int start;
    public final boolean enabled;
    public final int end;

    public IndexedFlag(boolean enabled, int start, int end) {
        this.start = start;
        this.enabled = enabled;
        this.end = end;
    }
}
