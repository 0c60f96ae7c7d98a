package app.tv;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import java.lang.ref.WeakReference;

/**
 * Clamping helpers, a few checks, and the weak reference to the activity in front. Also the base
 * of the edge-to-edge stylers (EdgeToEdgeStyler): the base styles nothing, as on old platforms.
 */
public class MathUtils {
    /** The resumed activity, set and cleared by ActivityWatcher. */
    public static WeakReference<Activity> activityRef;

    public MathUtils() {
    }

    /** Colours and light/dark icons of the system bars; nothing on platforms without support. */
    public void applyBarStyles(IntPair statusBarStyle, IntPair navigationBarStyle, Window window, View view, boolean statusBarDark, boolean navigationBarDark) {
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
