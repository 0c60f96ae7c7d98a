package app.tv;

import java.util.regex.Matcher;

/** RegexMatch under the name HtmlUtil and QueryBuilder use. */
public class MatchResult extends RegexMatch {
    public MatchResult(Matcher matcher, CharSequence input) {
        super(matcher, input);
    }
}
