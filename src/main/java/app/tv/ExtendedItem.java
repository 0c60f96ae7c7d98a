/*
 * SortableEntry that carries two extra boolean flags, flagged and hidden.
 */
package app.tv;

public final class ExtendedItem extends SortableEntry {

    public final boolean flagged;

    public final boolean hidden;

    public ExtendedItem(final String title, final MediaEntry style,
                final long action, final int level, final long tag,
                final ItemType icon, final String thumb, final String url,
                final long timestamp, final long extended_flag,
                final boolean hidden, final boolean flagged,
                final boolean hidden_flag) {
        super(title, style, action, level, tag, icon, thumb, url,
                timestamp, extended_flag, hidden);
        this.flagged = flagged;
        // The hidden parameter goes to the superclass, while this class's hidden field takes
        // hidden_flag, so the two values can differ.
        this.hidden = hidden_flag;
    }
}
