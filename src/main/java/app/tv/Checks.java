/*
 * Static helpers that throw the same exceptions as Kotlin's own checks: null-safe equality, null
 * checks on parameters and expressions with fixed message formats, argument and state checks,
 * lateinit and missing-view failures, closing after a use block, and theme colour lookup. Each
 * alias delegates to a single implementation, so a message format changes in one place.
 */
package app.tv;

import android.view.View;
import com.google.android.material.color.MaterialColors;
import java.io.Closeable;
import java.io.IOException;
import java.io.UncheckedIOException;
import kotlin.UninitializedPropertyAccessException;

/** Kotlin's null, equality and state checks under a local name; names come first, values second. */
public final class Checks {
    private Checks() {
    }

    /**
     * Null equals only null; otherwise first's equals decides, so the answer can depend on
     * argument order when that equals is not symmetric.
     */
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static boolean sameValue(Object first, Object second) {
        return areEqual(first, second);
    }

    public static boolean isSame(Object first, Object second) {
        return areEqual(first, second);
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void requireNonNull(Object value) {
        checkNotNull(value);
    }

    /**
     * The message names the parameter, for example "Parameter specified as non-null is null:
     * parameter url".
     */
    public static void checkNotNullParameter(String name, Object value) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
        }
    }

    public static void checkNotNullParam(String name, Object value) {
        checkNotNullParameter(name, value);
    }

    public static void checkParameter(String name, Object value) {
        checkNotNullParameter(name, value);
    }

    public static void checkParameterNotNull(String name, Object value) {
        checkNotNullParameter(name, value);
    }

    public static void requireParam(String name, Object value) {
        checkNotNullParameter(name, value);
    }

    /**
     * The message starts with the expression text, as in "response.body must not be null".
     */
    public static void checkNotNullExpressionValue(String expression, Object value) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void checkExpressionNotNull(String expression, Object value) {
        checkNotNullExpressionValue(expression, value);
    }

    public static void checkNotNullValue(String expression, Object value) {
        checkNotNullExpressionValue(expression, value);
    }

    public static void checkExpressionValue(String expression, Object value) {
        checkNotNullExpressionValue(expression, value);
    }

    public static void checkExpression(String expression, Object value) {
        checkNotNullExpressionValue(expression, value);
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkState(boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }

    public static void checkTrue(boolean condition) {
        checkState(condition);
    }

    /** A lateinit view or field read before it was set. */
    public static void throwUninitialized(String propertyName) {
        // The message reads "lateinit property" plus the name plus "has not been initialized". The
        // method always throws, so a caller never continues past it.
        throw new UninitializedPropertyAccessException("lateinit property " + propertyName + " has not been initialized");
    }

    public static void throwUninitializedProperty(String propertyName) {
        throwUninitialized(propertyName);
    }

    public static void throwUninitializedPropertyAccessException(String propertyName) {
        throwUninitialized(propertyName);
    }

    /** A view looked up by name that is missing. */
    public static void fail(String name) {
        // Always throws an IllegalStateException whose message is the name followed by "is
        // missing".
        throw new IllegalStateException(name + " is missing");
    }

    /** Closes after a use block; an error from close is added to the block's own failure. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        // A null closeable is skipped. With no failure, an IOException from close is wrapped as
        // unchecked and other exceptions pass through. With a failure, anything close throws is
        // added to cause as suppressed and not thrown, which leaves cause for the caller to
        // handle.
        if (closeable == null) {
            return;
        }
        if (cause == null) {
            try {
                closeable.close();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeError) {
            cause.addSuppressed(closeError);
        }
    }

    /** The theme colour of attr as seen from view. */
    public static int resolveColor(View view, int attr) {
        // MaterialColors resolves attr against the theme of the view's context.
        return MaterialColors.getColor(view, attr);
    }
}
