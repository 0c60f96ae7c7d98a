package app.tv;

import java.util.regex.Matcher;

/**
 * One match of a RegexPattern (Kotlin's MatchResult). MatchResult is the same class
 * under the other name callers use; finders return MatchResult so it fits both.
 */
public class RegexMatch {
    public final Matcher matcher;
    public final Matcher a;
    public final CharSequence b_3;

    /** The matched index range, both ends inclusive (Kotlin's IntRange). */
    public static final class Range {
        public final int first;
        public final int last;

        public Range(int first, int last) {
            this.first = first;
            this.last = last;
        }
    }

    public RegexMatch(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
        this.a = matcher;
        this.b_3 = input;
    }

    /** The group values; a group that took no part in the match is "". */
    public GroupList groups() {
        return new GroupList(matcher);
    }

    public Range range() {
        return new Range(matcher.start(), matcher.end() - 1);
    }

    public String getValue() {
        return matcher.group();
    }

    /** The match after this one, or null. An empty match moves on one character. */
    public MatchResult next() {
        int end = matcher.end() + (matcher.end() == matcher.start() ? 1 : 0);
        if (end > b_3.length()) {
            return null;
        }
        return RegexUtils.findNext(matcher.pattern().matcher(b_3), end, b_3);
    }
}
