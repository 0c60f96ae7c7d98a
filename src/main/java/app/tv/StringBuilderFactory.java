/*
 * Builds strings from a fixed number of parts by appending each part in order.
 */
package app.tv;

/** Builders started from parts (what Kotlin string templates compile to). */
public final class StringBuilderFactory {
    private StringBuilderFactory() {
    }

    public static StringBuilder builderOf(Object a, Object b, Object c, Object d, Object e) {
        StringBuilder sb = new StringBuilder();
        // append(Object) goes through String.valueOf, so a null part appears as "null".
        return sb.append(a).append(b).append(c).append(d).append(e);
    }

    public static StringBuilder create(Object a, Object b, Object c, Object d, Object e) {
        return builderOf(a, b, c, d, e);
    }

    public static String join(Object a, Object b, Object c) {
        // Starting from String.valueOf(a) makes the expression string concatenation even when a is
        // null.
        return String.valueOf(a) + b + c;
    }
}
