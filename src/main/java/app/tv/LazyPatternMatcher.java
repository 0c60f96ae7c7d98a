/*
 * Defers a regex search. invoke builds a matcher from the pattern's field e over the stored input
 * and passes it to RegexUtils.findNext starting at index 0, returning whatever that call yields.
 */
package app.tv;

import java.util.regex.Matcher;

import app.tv.RegexUtils;
import kotlin.jvm.internal.Intrinsics;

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
        // Throws NullPointerException if pattern is null, before the input is checked.
        pattern.getClass();
        final CharSequence input = this.input;
        Intrinsics.checkNotNullParameter(input, "input");
        final Matcher matcher = pattern.e.matcher(input);
        Intrinsics.checkNotNullExpressionValue(matcher, "matcher(...)");
        return RegexUtils.findNext(matcher, 0, input);
    }
}
