package app.tv;

/** Regex helpers: the first match of a pattern. */
public final class RegexUtils {
    private RegexUtils() {
    }

    public static MatchResult find(RegexPattern regex, CharSequence input) {
        return RegexPattern.find(regex, input);
    }
}
