package app.tv;

import java.util.regex.Matcher;

/** Regex helpers: the first match of a pattern, and the next match of a matcher. */
public final class RegexUtils {
    private RegexUtils() {
    }

    public static MatchResult find(RegexPattern regex, CharSequence input) {
        return RegexPattern.find(regex, input);
    }

    /** The match found by matcher from index from, or null (Kotlin's findNext). */
    public static MatchResult findNext(Matcher matcher, int from, CharSequence input) {
        if (!matcher.find(from)) {
            return null;
        }
        return new MatchResult(matcher, input);
    }
}
