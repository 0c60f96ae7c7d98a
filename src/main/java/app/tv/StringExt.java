package app.tv;

/** String helpers used by the live screen's back handling. */
public final class StringExt {
    private StringExt() {
    }

    public static String substringBefore(String text, String delimiter) {
        return StringUtils.substringBefore(text, delimiter);
    }

    public static boolean isBlank(CharSequence text) {
        return StringUtils.isBlank(text);
    }
}
