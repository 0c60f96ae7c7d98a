package app.tv;

import java.io.Closeable;

/**
 * Kotlin's intrinsics under a local name, with the short names some callers use (h, u, v0, x, y,
 * z, D). Callers pass name and value in either order, so the two-argument null checks take two
 * Objects and throw when either is null (the name is always a literal).
 */
public final class Intrinsics {
    private Intrinsics() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Checks.areEqual(first, second);
    }

    public static boolean h(Object first, Object second) {
        return Checks.areEqual(first, second);
    }

    public static void checkNotNull(Object value) {
        Checks.checkNotNull(value);
    }

    public static void u(Object value) {
        Checks.checkNotNull(value);
    }

    public static void checkNotNullParameter(Object first, Object second) {
        if (first == null) {
            Checks.checkNotNullParameter(String.valueOf(second), null);
        } else if (second == null) {
            Checks.checkNotNullParameter(String.valueOf(first), null);
        }
    }

    public static void checkParameterNotNull(Object first, Object second) {
        checkNotNullParameter(first, second);
    }

    public static void y(String name, Object value) {
        Checks.checkNotNullParameter(name, value);
    }

    public static void checkNotNullExpressionValue(Object first, Object second) {
        if (first == null) {
            Checks.checkNotNullExpressionValue(String.valueOf(second), null);
        } else if (second == null) {
            Checks.checkNotNullExpressionValue(String.valueOf(first), null);
        }
    }

    public static void checkExpressionNotNull(Object first, Object second) {
        checkNotNullExpressionValue(first, second);
    }

    public static void x(String expression, Object value) {
        Checks.checkNotNullExpressionValue(expression, value);
    }

    public static void checkArgument(boolean condition) {
        Checks.checkArgument(condition);
    }

    public static void throwUninitializedPropertyAccessException(String propertyName) {
        Checks.throwUninitialized(propertyName);
    }

    public static void v0(String propertyName) {
        Checks.throwUninitialized(propertyName);
    }

    /** Position index check of a list iterator: 0..size inclusive. */
    public static void z(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }

    public static void closeFinally(Closeable closeable, Throwable cause) {
        Checks.closeFinally(closeable, cause);
    }

    public static void D(Closeable closeable, Throwable cause) {
        Checks.closeFinally(closeable, cause);
    }
}
