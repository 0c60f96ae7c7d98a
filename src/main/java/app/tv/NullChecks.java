/*
 * Each method forwards its arguments unchanged to Checks. The several parameter-style names all go
 * to checkNotNullParameter, the several expression-style names all go to
 * checkNotNullExpressionValue, and both uninitialized-property names go to throwUninitialized.
 */
package app.tv;

/** Kotlin's null checks under a local name; names come first, values second. */
public final class NullChecks {
    /**
     * Only the static methods are meant to be called; no instance can be made.
     */
    private NullChecks() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Checks.areEqual(first, second);
    }

    public static void checkNotNull(Object value) {
        Checks.checkNotNull(value);
    }

    /**
     * Unlike the one-argument overload above, which calls Checks.checkNotNull, this form reports
     * as a parameter check.
     */
    public static void checkNotNull(String name, Object value) {
        Checks.checkNotNullParameter(name, value);
    }

    public static void checkNotNullParameter(String name, Object value) {
        Checks.checkNotNullParameter(name, value);
    }

    public static void checkParameter(String name, Object value) {
        Checks.checkNotNullParameter(name, value);
    }

    public static void checkParameterNotNull(String name, Object value) {
        Checks.checkNotNullParameter(name, value);
    }

    public static void checkNotNullExpressionValue(String expression, Object value) {
        Checks.checkNotNullExpressionValue(expression, value);
    }

    /**
     * From here to the end, each method is another name for one of the two forwards above.
     */
    public static void checkExpressionNotNull(String expression, Object value) {
        Checks.checkNotNullExpressionValue(expression, value);
    }

    public static void checkResult(String expression, Object value) {
        Checks.checkNotNullExpressionValue(expression, value);
    }

    public static void requireValue(String expression, Object value) {
        Checks.checkNotNullExpressionValue(expression, value);
    }

    public static void throwUninitialized(String propertyName) {
        Checks.throwUninitialized(propertyName);
    }

    public static void throwUninitializedPropertyAccessException(String propertyName) {
        Checks.throwUninitialized(propertyName);
    }
}
