/*
 * Static text and view helpers: chained StringBuilder appends, one step of a data-class style
 * hash, concatenation through String.valueOf, lower-casing wrapped in not-null checks, prefix and
 * substring tests handed to StringOps and StringUtils, inflation from a parent's context, and
 * radix-36 key tables. Most methods are other names that forward to appendAll, appendAndBuild,
 * combineHash, concat, lowerCase or inflate, so a change in behaviour belongs in that single
 * method. No state is held.
 */
package app.tv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import java.util.Locale;

/** More string helpers: builders, data-class hash steps, checked lower-casing, inflation. */
public final class StringUtils2 {
    /**
     * The private constructor keeps the class from being instantiated.
     */
    private StringUtils2() {
    }

    /** Appends four parts, as a chain of append calls. */
    public static StringBuilder appendAll(StringBuilder sb, Object a, Object b, Object c, Object d) {
        // append(Object) goes through String.valueOf, so a null part appends "null"; the same
        // builder comes back for further chaining.
        return sb.append(a).append(b).append(c).append(d);
    }

    public static StringBuilder appendParts(StringBuilder sb, Object a, Object b, Object c, Object d) {
        return appendAll(sb, a, b, c, d);
    }

    /** Appends the last field and the closing text of a toString, and returns the text. */
    public static String appendAndBuild(StringBuilder sb, Object value, String end) {
        // The builder still holds the whole text after the call.
        return sb.append(value).append(end).toString();
    }

    public static String appendTail(StringBuilder sb, Object value, String end) {
        return appendAndBuild(sb, value, end);
    }

    public static String finish(StringBuilder sb, Object value, String end) {
        return appendAndBuild(sb, value, end);
    }

    /** One data-class hash step: (hash + text's hash, 0 for null) * multiplier. */
    public static int combineHash(String text, int hash, int multiplier) {
        // Int arithmetic wraps on overflow; for example "ab" hashes to 3105, so a hash of 0 and a
        // multiplier of 31 give 3105 * 31 = 96255.
        return (hash + (text == null ? 0 : text.hashCode())) * multiplier;
    }

    public static int hashStep(String text, int hash, int multiplier) {
        return combineHash(text, hash, multiplier);
    }

    public static int hashCombine(String text, int hash, int multiplier) {
        return combineHash(text, hash, multiplier);
    }

    public static int hashWith(String text, int hash, int multiplier) {
        return combineHash(text, hash, multiplier);
    }

    public static int mixHash(String text, int hash, int multiplier) {
        return combineHash(text, hash, multiplier);
    }

    public static String concat(Object a, Object b) {
        // String.valueOf makes the expression string concatenation, so concat(1, 2) gives "12",
        // and a null a or b shows as "null".
        return String.valueOf(a) + b;
    }

    public static String e(Object a, Object b) {
        return concat(a, b);
    }

    public static String concat(Object a, Object b, Object c) {
        return String.valueOf(a) + b + c;
    }

    public static String join(Object a, Object b, Object c) {
        return concat(a, b, c);
    }

    /** text.lowercase(locale), with the intrinsic checks on the locale constant and the result. */
    public static String lowerCase(Locale constant, String constantName, String text, Locale locale, String expression) {
        // The constant's check runs before lowering and the result's check after, each reported
        // under its given name; only locale drives the lowering, and a null text throws from
        // toLowerCase.
        Checks.checkNotNullExpressionValue(constantName, constant);
        String lower = text.toLowerCase(locale);
        Checks.checkNotNullExpressionValue(expression, lower);
        return lower;
    }

    public static String lowercase(Locale constant, String constantName, String text, Locale locale, String expression) {
        return lowerCase(constant, constantName, text, locale, expression);
    }

    public static String toLowerCase(Locale constant, String constantName, String text, Locale locale, String expression) {
        return lowerCase(constant, constantName, text, locale, expression);
    }

    public static String checkedLowerCase(Locale constant, String constantName, String text, Locale locale, String expression) {
        return lowerCase(constant, constantName, text, locale, expression);
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringOps.startsWith(text, prefix, ignoreCase);
    }

    public static String substringBefore(String text, String delimiter) {
        return StringUtils.substringBefore(text, delimiter);
    }

    /** Inflates layout from the parent's context. */
    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        // With attach false the inflated view comes back; with attach true and a non-null root,
        // LayoutInflater returns root instead.
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    public static View b(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return inflate(parent, layout, root, attach);
    }

    /** Bundle keys of the given field numbers, in radix 36 (media3's Util.intToStringMaxRadix). */
    public static String[] initKeys(int... fields) {
        // One key per argument, so no arguments give an empty array; for example 10 becomes "a",
        // 36 becomes "10" and -1 becomes "-1".
        String[] keys = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            keys[i] = Integer.toString(fields[i], Character.MAX_RADIX);
        }
        return keys;
    }
}
