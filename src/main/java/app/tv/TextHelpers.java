/*
 * Forwards builder appends and checked lower-casing to StringUtils2, so both behave exactly as
 * StringUtils2.appendAll and StringUtils2.lowerCase do.
 */
package app.tv;

import java.util.Locale;

/** Builder and lower-casing helpers used by the players. */
public final class TextHelpers {
    private TextHelpers() {
    }

    public static StringBuilder appendAll(StringBuilder sb, Object a, Object b, Object c, Object d) {
        return StringUtils2.appendAll(sb, a, b, c, d);
    }

    public static String lowerCaseChecked(Locale constant, String constantName, String text, Locale locale, String expression) {
        return StringUtils2.lowerCase(constant, constantName, text, locale, expression);
    }
}
