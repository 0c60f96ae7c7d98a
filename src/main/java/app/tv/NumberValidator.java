package app.tv;

import java.util.regex.Pattern;

/**
 * The check NumberParser makes before parsing: the string is a number in the form
 * Double.parseDouble reads (decimal or hexadecimal, NaN and Infinity, an optional f/d suffix).
 */
public final class NumberValidator {
    public static final NumberValidator INSTANCE = new NumberValidator();

    private static final Pattern NUMBER = Pattern.compile(
            "[\\x00-\\x20]*[+-]?(NaN|Infinity|((\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?)"
                    + "|(0[xX](\\p{XDigit}+\\.?\\p{XDigit}*|\\.\\p{XDigit}+)[pP][+-]?\\d+))[fFdD]?[\\x00-\\x20]*");

    private NumberValidator() {
    }

    public boolean isNumeric(String str) {
        return NUMBER.matcher(str).matches();
    }
}
