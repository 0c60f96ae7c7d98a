package app.tv;

/** Kotlin's lateinit check under LiveEpgClickListener's name: hands on to Checks. */
public final class PropertyChecks {
    private PropertyChecks() {
    }

    public static void throwUninitialized(String propertyName) {
        Checks.throwUninitialized(propertyName);
    }
}
