package app.tv;

import androidx.media3.common.util.Util;
import com.google.common.math.LongMath;
import java.math.RoundingMode;

/** media3's Util under a local name: time units, bundle keys, searches and bounded arithmetic. */
public final class AppConstants {
    /** Read by callers only to make sure the class is initialised (same tag as Constants). */
    public static final String value = Constants.VALUE;
    public static final String label = Constants.LABEL;
    public static final String DEFAULT_STRING = Constants.LABEL;

    private AppConstants() {
    }

    /** The bundle key of a field: its index in base 36. */
    public static String fieldKey(int index) {
        return Util.intToStringMaxRadix(index);
    }

    public static String keyOf(int index) {
        return Util.intToStringMaxRadix(index);
    }

    public static long msToUs(long timeMs) {
        return Util.msToUs(timeMs);
    }

    public static long usToMs(long timeUs) {
        return Util.usToMs(timeUs);
    }

    public static long scaleValue(long value, long multiplier, long divisor, RoundingMode roundingMode) {
        return Util.scaleLargeValue(value, multiplier, divisor, roundingMode);
    }

    public static int binarySearchFloor(int[] array, int value, boolean inclusive, boolean stayInBounds) {
        return Util.binarySearchFloor(array, value, inclusive, stayInBounds);
    }

    /** Index of the last element at or below the value; -1 below the first one unless kept in bounds. */
    public static int binarySearch(long[] array, long value, boolean stayInBounds) {
        return Util.binarySearchFloor(array, value, true, stayInBounds);
    }

    /** Index of the last element below (or at, when inclusive) the value, never below 0. */
    public static int floorIndex(long[] array, long value, boolean inclusive) {
        return Util.binarySearchFloor(array, value, inclusive, true);
    }

    public static long clamp(long value, long min, long max) {
        return Util.constrainValue(value, min, max);
    }

    public static long constrain(long value, long min, long max) {
        return Util.constrainValue(value, min, max);
    }

    public static int ceilDivide(int numerator, int denominator) {
        return Util.ceilDivide(numerator, denominator);
    }

    /** Sum that sticks at Long.MAX_VALUE / Long.MIN_VALUE instead of wrapping. */
    public static long saturatedAdd(long a, long b) {
        return LongMath.saturatedAdd(a, b);
    }
}
