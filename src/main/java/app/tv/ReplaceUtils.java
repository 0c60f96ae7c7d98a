package app.tv;

/** Kotlin's String.replace(old, new) under a local name: every occurrence, case-sensitive. */
public final class ReplaceUtils {
    private ReplaceUtils() {
    }

    public static String replace(String text, String oldValue, String newValue) {
        return text.replace(oldValue, newValue);
    }
}
