package app.tv;

/** Kotlin's equality and lateinit checks under another local name; hands on to Checks. */
public final class DoublemvList {
    private DoublemvList() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Checks.areEqual(first, second);
    }

    public static void throwUninitialized(String propertyName) {
        Checks.throwUninitialized(propertyName);
    }
}
