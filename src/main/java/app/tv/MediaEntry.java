/*
 * Entry extending SortableEntry with a label and an immutable copy of a child list.
 */
package app.tv;

import com.google.common.collect.ImmutableList;

import java.util.List;

public final class MediaEntry extends SortableEntry {
    public final String label;
    public final ImmutableList items;

    public MediaEntry(String source, long startValue, long endValue, String firstText, String secondText) {
        // Defaults: no parent, empty label, value 0, index -1, time Long.MIN_VALUE + 1, no item
        // type, flag false, empty list.
        this(source, null, "", 0L, -1, -9223372036854775807L, null, firstText, secondText, startValue, endValue, false, EmptyValues.EMPTY_LIST);
    }

    public MediaEntry(String source, MediaEntry parent, String label, long value, int index, long time, ItemType itemType, String firstText, String secondText, long startValue, long endValue, boolean flag, List list) {
        super(source, parent, value, index, time, itemType, firstText, secondText, startValue, endValue, flag);
        this.label = label;
        // Later changes to the passed list do not reach items; Guava's copyOf rejects null
        // elements.
        this.items = ImmutableList.copyOf(list);
    }
}
