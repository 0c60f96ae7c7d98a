package app.tv;

import java.util.regex.Matcher;

import app.tv.mn0;

/**
 * Matching is deferred until invoke; each call creates a new Matcher from the pattern, so calls
 * share no matcher state.
 */
public final class LazyPatternMatcher extends LambdaBase implements Callback
{
    public final RegexPattern pattern;
    public final CharSequence input;

    public LazyPatternMatcher(final RegexPattern pattern, final CharSequence input) {
        super(0);
        this.pattern = pattern;
        this.input = input;
    }

    @Override
    public final Object invoke() {
        final RegexPattern pattern = this.pattern;
        pattern.getClass();
        final CharSequence input = this.input;
        mn0.y("input", input);
        final Matcher matcher = pattern.e.matcher(input);
        mn0.x("matcher(...)", matcher);
        return mn0.f(matcher, 0, input);
    }
}
