package app.tv;

import java.util.ArrayList;

/**
 * Holds shared splitters on ':' and on '*', plus a mutable item list with a count and a read
 * position that starts at 0.
 */
public final class TokenCursor {
    public static final StringSplitter colonSplitter = new StringSplitter(new CharSplitStrategy(new SingleCharMatcher(':')));
    public static final StringSplitter starSplitter = new StringSplitter(new CharSplitStrategy(new SingleCharMatcher('*')));
    public final ArrayList items = new ArrayList<>();
    public int count;
    public int position = 0;
}
