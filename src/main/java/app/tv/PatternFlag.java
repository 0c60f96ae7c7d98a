/*
 * Names seven regex options and pairs each with its java.util.regex.Pattern flag bit; the
 * instances are fixed constants, and $VALUES lists them in declaration order. The private
 * constructor keeps the set closed.
 */
package app.tv;

import java.util.regex.Pattern;

/** The regex options (Kotlin's RegexOption) with their java.util.regex.Pattern flag values. */
public final class PatternFlag {
    public static final PatternFlag IGNORE_CASE = new PatternFlag("IGNORE_CASE", Pattern.CASE_INSENSITIVE);
    public static final PatternFlag MULTILINE = new PatternFlag("MULTILINE", Pattern.MULTILINE);
    public static final PatternFlag LITERAL = new PatternFlag("LITERAL", Pattern.LITERAL);
    public static final PatternFlag UNIX_LINES = new PatternFlag("UNIX_LINES", Pattern.UNIX_LINES);
    public static final PatternFlag COMMENTS = new PatternFlag("COMMENTS", Pattern.COMMENTS);
    public static final PatternFlag DOT_MATCHES_ALL = new PatternFlag("DOT_MATCHES_ALL", Pattern.DOTALL);
    public static final PatternFlag CANON_EQ = new PatternFlag("CANON_EQ", Pattern.CANON_EQ);
    /** All options, in declaration order. */
    public static final PatternFlag[] $VALUES = {IGNORE_CASE, MULTILINE, LITERAL, UNIX_LINES, COMMENTS, DOT_MATCHES_ALL, CANON_EQ};

    public final String name;
    /**
     * A single Pattern constant, usable where Pattern.compile takes a flags int.
     */
    public final int value;

    private PatternFlag(String name, int value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        // Prints the option's name, such as IGNORE_CASE, rather than its flag value.
        return this.name;
    }
}
