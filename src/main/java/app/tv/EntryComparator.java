/*
 * Compares two entries by one numeric field that number() reads. The operands are passed in
 * reverse order, so larger values sort first.
 */
package app.tv;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders catalogue entries (maps) for the home rows: kind 14 newest first by "last_modified"
 * (then "added"), kind 15 highest "rating" first. Missing or unreadable values sort last.
 */
public final class EntryComparator implements Comparator {
    public final int kind;

    public EntryComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (this.kind) {
            case 15:
                return Double.compare(number(b, "rating", null), number(a, "rating", null));
            default:
                return Double.compare(number(b, "last_modified", "added"), number(a, "last_modified", "added"));
        }
    }

    /**
     * Gives negative infinity for a non-map, a missing value or text that does not parse. For
     * example, rating " 7.5 " is trimmed to 7.5, while "n/a" becomes negative infinity and sorts
     * after it.
     */
    private static double number(Object entry, String key, String fallbackKey) {
        if (!(entry instanceof Map)) {
            return Double.NEGATIVE_INFINITY;
        }
        Map map = (Map) entry;
        Object value = map.get(key);
        // The fallback key is read only when the first key is absent or null, not when its value
        // fails to parse.
        if (value == null && fallbackKey != null) {
            value = map.get(fallbackKey);
        }
        if (value == null) {
            return Double.NEGATIVE_INFINITY;
        }
        try {
            return Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return Double.NEGATIVE_INFINITY;
        }
    }
}
