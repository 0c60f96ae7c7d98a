package app.tv;

import java.util.Locale;

/** Blank test and checked lower-casing used with Kotlin's intrinsic checks. */
public final class TextChecks {
    private TextChecks() {
    }

    public static boolean isBlank(CharSequence text) {
        return StringUtils.isBlank(text);
    }

    /** text.lowercase(locale) with the checks on the locale constant and the result. */
    public static String lowerCase(Locale constant, String constantName, String text, Locale locale, String expression) {
        return StringUtils2.lowerCase(constant, constantName, text, locale, expression);
    }
}
