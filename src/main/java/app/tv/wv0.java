package app.tv;

import java.util.regex.Matcher;

/** Short name of RegexMatch (Kotlin's MatcherMatchResult); a() is its group values. */
public class wv0 extends MatchResult {
    public wv0(Matcher matcher, CharSequence input) {
        super(matcher, input);
    }

    public final vv0 a() {
        return groups();
    }
}
