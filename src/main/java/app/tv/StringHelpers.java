/*
 * Gives the player and live screens short names for StringUtils helpers. Each method delegates
 * directly.
 */
package app.tv;

/** Small string helpers used by the player and live screens. */
public final class StringHelpers {
    private StringHelpers() {
    }

    public static String substringBefore(String text, String delimiter) {
        return StringUtils.substringBefore(text, delimiter);
    }

    /**
     * Identical to substringBefore. For example, "a|b|c" with "|" gives "a".
     */
    public static String beforeDelimiter(String text, String delimiter) {
        return StringUtils.substringBefore(text, delimiter);
    }

    public static boolean contains(CharSequence text, CharSequence other) {
        // Always case-sensitive, because the ignoreCase flag is fixed to false.
        return StringUtils.contains(text, other, false);
    }

    public static boolean isBlank(CharSequence text) {
        return StringUtils.isBlank(text);
    }

    public static CharSequence trim(CharSequence text) {
        return StringUtils.trim(text);
    }
}
