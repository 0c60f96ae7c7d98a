package app.tv;

/** Kotlin's string helpers under the name ClickHandler uses: trim, substringBefore and isBlank. */
public final class Texts {
    private Texts() {
    }

    public static CharSequence trim(CharSequence text) {
        return StringUtils.trim(text);
    }

    public static String substringBefore(String text, String delimiter) {
        return StringUtils.substringBefore(text, delimiter);
    }

    public static boolean isBlank(CharSequence text) {
        return StringUtils.isBlank(text);
    }
}
