package app.tv;

import java.util.regex.Matcher;

/** Short name of MatchGroups (a match's group values). */
public class vv0 extends GroupList {
    public vv0(Matcher matcher) {
        super(matcher);
    }
}
