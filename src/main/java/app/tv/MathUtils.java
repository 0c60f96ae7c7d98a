package app.tv;

import android.app.Activity;
import java.lang.ref.WeakReference;

/** Clamping helpers, a few checks, and the weak reference to the activity in front. */
public final class MathUtils {
    /** The resumed activity, set and cleared by ActivityWatcher. */
    public static WeakReference<Activity> activityRef;
    /** Same role as activityRef, under the name PeriodicTask reads. */
    public static WeakReference<Activity> currentActivity;

    private MathUtils() {
    }

    public static long clamp(long value, long min, long max) {
        if (min > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + '.');
        }
        return value < min ? min : Math.min(value, max);
    }

    public static int clamp(int value, int min, int max) {
        if (min > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + '.');
        }
        return value < min ? min : Math.min(value, max);
    }

    /** value, at most max (Kotlin's coerceAtMost). */
    public static float clamp(float value, float max) {
        return value > max ? max : value;
    }

    public static float limit(float value, float max) {
        return clamp(value, max);
    }

    public static float q(float value, float max) {
        return clamp(value, max);
    }

    public static boolean isWhitespace(char c) {
        return StringUtils.isWhitespaceChar(c);
    }

    public static void checkNotNull(String message, Object value) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    /** A container-format check: a false condition means malformed data. */
    public static void require(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
