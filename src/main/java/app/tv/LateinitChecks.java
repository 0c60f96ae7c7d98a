package app.tv;

/** Throws for a lateinit property read before it was set. */
public final class LateinitChecks {
    private LateinitChecks() {
    }

    public static void throwUninitialized(String propertyName) {
        Checks.throwUninitialized(propertyName);
    }
}
