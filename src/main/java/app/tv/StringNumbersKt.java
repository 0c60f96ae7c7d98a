/*
 * Converts text to Double or Float, returning null instead of throwing. A pre-check rejects forms
 * that Java parses but Kotlin's parsers refuse.
 */
package app.tv;

/** Kotlin's toDoubleOrNull / toFloatOrNull. */
public final class StringNumbersKt {
    private StringNumbersKt() {
    }

    public static Double parseDoubleOrNull(String text) {
        // The screen runs before parsing. For example, "2f" ends in 'f' and returns null, and " 3"
        // starts with a blank and returns null, while "2.5" passes through to 2.5.
        if (text == null || !isNumber(text)) {
            return null;
        }
        try {
            return Double.valueOf(Double.parseDouble(text));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Float parseFloatOrNull(String text) {
        if (text == null || !isNumber(text)) {
            return null;
        }
        try {
            return Float.valueOf(Float.parseFloat(text));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Java also parses "1d", "2f" and surrounding blanks; Kotlin does not. */
    private static boolean isNumber(String text) {
        if (text.isEmpty()) {
            return false;
        }
        // Only the first and last characters need checking. Java's parser trims blanks only at the
        // ends and accepts a type suffix only as the final character.
        char last = text.charAt(text.length() - 1);
        return !StringUtils.isWhitespaceChar(text.charAt(0)) && !StringUtils.isWhitespaceChar(last)
                && "dDfF".indexOf(last) < 0;
    }
}
