/*
 * Wraps a string as text; FIELD_KEY is zero written in base 36, that is "0", computed once when
 * the class loads.
 */
package app.tv;

public final class TaggedString {
    public static final String FIELD_KEY;
    public final String text;

    static {
        String str = Constants.VALUE;
        FIELD_KEY = Integer.toString(0, 36);
    }

    public TaggedString(String str) {
        this.text = str;
    }
}
