package app.tv;

import java.util.AbstractList;
import java.util.regex.Matcher;

/**
 * The group values of a match (Kotlin's groupValues): index 0 is the whole match, a group that
 * took no part is "". GroupList is the same class under another name.
 */
public class MatchGroups extends AbstractList<Object> {
    private final String[] values;

    public MatchGroups(Matcher matcher) {
        values = new String[matcher.groupCount() + 1];
        for (int i = 0; i < values.length; i++) {
            String group = matcher.group(i);
            values[i] = group == null ? "" : group;
        }
    }

    @Override
    public Object get(int index) {
        return values[index];
    }

    @Override
    public int size() {
        return values.length;
    }
}
