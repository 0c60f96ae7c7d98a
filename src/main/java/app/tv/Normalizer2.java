package app.tv;

/** RegexPattern under the name HtmlUtil's title normalising uses. */
public class Normalizer2 extends RegexPattern {
    public Normalizer2(String regex) {
        super(regex);
    }

    public Normalizer2(String regex, int flags) {
        super(regex, flags);
    }

    public static MatchResult findMatch(Normalizer2 regex, CharSequence input) {
        return RegexPattern.find(regex, input);
    }
}
