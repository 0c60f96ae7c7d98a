package app.tv;

import com.google.common.base.CharMatcher;

// Matches one character; Guava's CharMatcher.is under the local name.
public final class SingleCharMatcher {
    public final char match;
    public final CharMatcher matcher;

    public SingleCharMatcher(char match) {
        this.match = match;
        this.matcher = CharMatcher.is(match);
    }

    public boolean matches(char c) {
        return c == match;
    }
}
