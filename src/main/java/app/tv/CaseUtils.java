package app.tv;

import java.util.Locale;

/** Checked lower-casing (Kotlin's lowercase(Locale) with its intrinsic checks). */
public final class CaseUtils {
    private CaseUtils() {
    }

    public static String toLowerCase(Locale constant, String constantName, String text, Locale locale, String expression) {
        return StringUtils2.lowerCase(constant, constantName, text, locale, expression);
    }
}
