package app.tv;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A compiled regular expression (Kotlin's Regex). Normalizer2 and TextRegex are the same
 * class under the other names callers use, so one instance can be held under any of them.
 */
public class RegexPattern {
    public final Pattern e;
    public final Pattern pattern;

    public RegexPattern(String regex) {
        this(regex, 0);
    }

    /** flags are java.util.regex.Pattern flags; 0 for none. */
    public RegexPattern(String regex, int flags) {
        this.pattern = Pattern.compile(regex, flags);
        this.e = this.pattern;
    }

    /** The first match in input, or null. */
    public static MatchResult find(RegexPattern regex, CharSequence input) {
        Matcher matcher = regex.pattern.matcher(input);
        return RegexUtils.findNext(matcher, 0, input);
    }

    /** Every match replaced by replacement (with $n group references). */
    public final String replace(CharSequence input, String replacement) {
        return pattern.matcher(input).replaceAll(replacement);
    }

    public final String d(CharSequence input, String replacement) {
        return replace(input, replacement);
    }

    /** The first match removed (the patterns used with it are anchored at the start). */
    public final String removeMatch(CharSequence input) {
        return pattern.matcher(input).replaceFirst("");
    }

    public final String removeLeading(CharSequence input) {
        return removeMatch(input);
    }

    public final boolean containsMatchIn(CharSequence input) {
        return pattern.matcher(input).find();
    }

    @Override
    public String toString() {
        return pattern.toString();
    }
}
