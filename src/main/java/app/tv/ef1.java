package app.tv;

/** Short name of RegexPattern (Kotlin's Regex) used by the subtitle and server code. */
public class ef1 extends RegexPattern {
    public ef1(String regex) {
        super(regex);
    }

    public ef1(String regex, int flags) {
        super(regex, flags);
    }

    /** The first match in input, or null. */
    public static wv0 a(ef1 regex, CharSequence input) {
        return RegexPattern.find(regex, input);
    }
}
