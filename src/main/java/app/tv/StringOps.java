/*
 * Offers Kotlin-style string operations as static methods. Both null-tolerant equality checks
 * treat two nulls as equal. repeat rejects a negative count. parseLongOrNull turns any parse
 * failure into null.
 */
package app.tv;

/** Kotlin's startsWith/contains/replace/repeat and friends as statics. */
public final class StringOps {
    private StringOps() {
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        if (!ignoreCase) {
            return text.startsWith(prefix);
        }
        // Matches the first prefix.length() characters while ignoring case. It returns false when
        // the prefix is longer than the text.
        return text.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringUtils.contains(text, other, ignoreCase);
    }

    /** Kotlin's equals(other, ignoreCase = true); both null count as equal. */
    public static boolean equalsIgnoreCase(String text, String other) {
        return text == null ? other == null : text.equalsIgnoreCase(other);
    }

    public static boolean textEquals(String text, String other) {
        // text == null with a non-null other gives false, and two nulls give true.
        return text == null ? other == null : text.equals(other);
    }

    public static String replace(String text, String oldValue, String newValue) {
        // Replaces every occurrence of the literal oldValue, with no regex involved.
        return text.replace(oldValue, newValue);
    }

    public static String replaceChar(String text, char oldChar, char newChar) {
        return text.replace(oldChar, newChar);
    }

    /** text repeated count times. */
    public static String repeat(int count, String text) {
        // A count of zero gives "". repeat(3, "ab") gives "ababab".
        if (count < 0) {
            throw new IllegalArgumentException("Count 'n' must be non-negative, but was " + count + '.');
        }
        StringBuilder sb = new StringBuilder(text.length() * count);
        for (int i = 0; i < count; i++) {
            sb.append(text);
        }
        return sb.toString();
    }

    public static Long parseLongOrNull(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Accepts an optional sign, but no blanks or decimals. Values beyond the long range
            // throw and so also give null.
            return Long.valueOf(Long.parseLong(text));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
