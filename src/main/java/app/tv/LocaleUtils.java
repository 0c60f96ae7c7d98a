package app.tv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Locale;

/** Small string, builder and view helpers of the Kotlin runtime, under the name the callers use. */
public final class LocaleUtils {
    private LocaleUtils() {
    }

    /** text.toLowerCase(locale) after the null checks the Kotlin call carries. */
    public static String lowerCase(Locale locale, String localeName, String text, Locale sameLocale, String resultName) {
        Checks.checkNotNullExpressionValue(localeName, locale);
        String lower = text.toLowerCase(sameLocale);
        Checks.checkNotNullExpressionValue(resultName, lower);
        return lower;
    }

    /** The part before the first delimiter, or the whole text without one ("123.ts" gives "123"). */
    public static String substringBefore(String text, String delimiter) {
        int index = text.indexOf(delimiter);
        return index == -1 ? text : text.substring(0, index);
    }

    public static String prefixBefore(String text, String delimiter) {
        return substringBefore(text, delimiter);
    }

    public static String orDefault(String text, String delimiter) {
        return substringBefore(text, delimiter);
    }

    /** Appends four parts in order. */
    public static void appendAll(StringBuilder sb, Object a, Object b, Object c, Object d) {
        sb.append(a).append(b).append(c).append(d);
    }

    public static void appendSegments(StringBuilder sb, Object a, Object b, Object c, Object d) {
        appendAll(sb, a, b, c, d);
    }

    public static void appendFields(StringBuilder sb, Object a, Object b, Object c, Object d) {
        appendAll(sb, a, b, c, d);
    }

    /** One step of a data class hashCode: (hash + value.hashCode()) * multiplier. */
    public static int mixHash(Object value, int hash, int multiplier) {
        return (hash + (value != null ? value.hashCode() : 0)) * multiplier;
    }

    /** The ordinal of an enum kept as an int (ordinal + 1, 0 being null). */
    public static int ordinal(int unboxed) {
        return unboxed - 1;
    }

    /** SegmentEncoder's size class (an enum kept as an int) as an ordinal. */
    public static int versionIndex(int unboxed) {
        return ordinal(unboxed);
    }

    /** Inflates layout with the parent's context. */
    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }
}
