/*
 * Parses strings to Double or Float. It returns null when NumberValidator rejects the text, or
 * when parsing still throws NumberFormatException.
 */
package app.tv;

public abstract class NumberParser {
    public static Double parseDoubleOrNull(String str) {
        Checks.checkNotNullParameter("<this>", str);
        try {
            // Validation runs first. The catch covers text that the validator accepts but the
            // parser refuses.
            if (NumberValidator.INSTANCE.isNumeric(str)) {
                return Double.parseDouble(str);
            }
            return null;
        } catch (NumberFormatException unused) {
            return null;
        }
    }

    public static Float parseFloatOrNull(String str) {
        try {
            if (NumberValidator.INSTANCE.isNumeric(str)) {
                return Float.parseFloat(str);
            }
            return null;
        } catch (NumberFormatException unused) {
            return null;
        }
    }
}
