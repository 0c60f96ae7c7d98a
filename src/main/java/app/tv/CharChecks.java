package app.tv;

/** Kotlin's Char checks under a local name. */
public final class CharChecks {
    private CharChecks() {
    }

    /** Kotlin's Char.isWhitespace(): Java whitespace or a space separator such as NBSP. */
    public static boolean isWhitespaceLike(char c) {
        return MathUtils.isWhitespace(c);
    }
}
