package app.tv;

// Kotlin's coerceAtMost for floats under a local name.
public final class FloatMath {
    public static float coerceAtMost(float value, float maximumValue) {
        return kotlin.ranges.RangesKt.coerceAtMost(value, maximumValue);
    }
}
