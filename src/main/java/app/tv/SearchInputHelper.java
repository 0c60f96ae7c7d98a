package app.tv;

/**
 * The activity base under LiveActivityBase (a BaseActivity), which also carries the helpers that
 * empty a typed-search buffer: clear, reset and clearBuilder all empty the StringBuilder in place.
 */
public abstract class SearchInputHelper extends BaseActivity {

    public static void clear(StringBuilder builder) {
        builder.setLength(0);
    }

    public static void reset(StringBuilder builder) {
        clear(builder);
    }

    public static void clearBuilder(StringBuilder builder) {
        clear(builder);
    }
}
