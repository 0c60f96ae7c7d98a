package app;

/** Debug-checks switch read once by MyApp at start-up; off in release builds. */
public final class Checks {
    public static boolean enabled = false;

    private Checks() {
    }
}
