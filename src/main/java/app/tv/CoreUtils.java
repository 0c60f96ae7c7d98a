package app.tv;

/** Argument checks, handing on to media3's Assertions. */
public final class CoreUtils {
    private CoreUtils() {
    }

    public static void checkArgument(boolean expression) {
        androidx.media3.common.util.Assertions.checkArgument(expression);
    }
}
