package app.tv;

import java.util.Objects;

/** Null-safe equality of two values (Kotlin's areEqual). */
public final class ValueComparisons {
    private ValueComparisons() {
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
