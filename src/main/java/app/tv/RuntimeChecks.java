/*
 * Forwards each Kotlin-style runtime check (equality, null checks, uninitialized-property access,
 * closing after a failure) unchanged to the matching Checks method, so callers have one static
 * entry point; it keeps no state and needs no call order.
 */
package app.tv;

import java.io.Closeable;

/** Kotlin's runtime checks under a local name; names come first, values second. */
public final class RuntimeChecks {
    /**
     * The private constructor keeps the class from being instantiated, so it is reached only
     * through its static forwards.
     */
    private RuntimeChecks() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Checks.areEqual(first, second);
    }

    public static void checkNotNull(Object value) {
        Checks.checkNotNull(value);
    }

    public static void checkNotNullParameter(String name, Object value) {
        Checks.checkNotNullParameter(name, value);
    }

    public static void throwUninitializedPropertyAccessException(String propertyName) {
        Checks.throwUninitialized(propertyName);
    }

    public static void closeFinally(Closeable closeable, Throwable cause) {
        Checks.closeFinally(closeable, cause);
    }
}
