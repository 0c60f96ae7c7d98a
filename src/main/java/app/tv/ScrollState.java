/*
 * Pairs an enabled flag with a time value. The shared DEFAULT instance is built once with enabled
 * false and a large negative time.
 */
package app.tv;

public final class ScrollState {
    public static final ScrollState DEFAULT;
    public boolean enabled;
    public long time;

    static {
        ScrollState scrollState = new ScrollState();
        scrollState.time = -9223372036854775807L;
        scrollState.enabled = false;
        DEFAULT = scrollState;
    }
}
