package app.tv;

import java.util.regex.Matcher;

/** MatchGroups under the name ImageLoader uses. */
public class GroupList extends MatchGroups {
    public GroupList(Matcher matcher) {
        super(matcher);
    }
}
