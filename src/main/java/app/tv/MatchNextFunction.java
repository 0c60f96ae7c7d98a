/*
 * Function object for MatchResult.next, exposed through the shared NEXT instance. Given one match,
 * it restarts the same pattern on the same input just after that match and returns what
 * RegexUtils.findNext finds from there. It returns null when the search would start past the end
 * of the input.
 */
package app.tv;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.tv.RegexUtils;
import kotlin.jvm.internal.Intrinsics;

public final class MatchNextFunction extends FunctionReference implements Callback2 {
    public static final MatchNextFunction NEXT = new MatchNextFunction(1, MatchResult.class, "next", "next()Lkotlin/text/MatchResult;", 0);

    public MatchNextFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object obj) {
        MatchResult matchResult2 = (MatchResult) obj;
        Intrinsics.checkNotNullParameter(matchResult2, "p0");

        Object matchResult;

        CharSequence input = matchResult2.b_3;
        Matcher matcher = matchResult2.a;

        int end = matcher.end();

        // An empty match advances one character so the search can move on
        if (matcher.end() == matcher.start()) end++;

        // end may equal the length, so an empty match at the very end can still be searched for.
        // For example, an empty match at 3 in a 3-character input moves end to 4, and the result
        // is null.
        if (end <= input.length()) {

            Pattern pattern = matcher.pattern();

            Matcher matcher2 = pattern.matcher(input);
            Intrinsics.checkNotNullExpressionValue(matcher2, "matcher(...)");

            Object nextMatch = RegexUtils.findNext(matcher2, end, input);

            matchResult = nextMatch;
        } else {
            matchResult = null;
        }

        return matchResult;
    }
}
