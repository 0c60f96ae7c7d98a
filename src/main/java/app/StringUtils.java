package app;

/** String helpers under the app package; hands on to app.tv.StringUtils. */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isBlank(CharSequence text) {
        return app.tv.StringUtils.isBlank(text);
    }
}
