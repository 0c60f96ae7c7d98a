/*
 * A ParserException subclass created from just a message string.
 */
package app.tv;

public final class StringField extends androidx.media3.common.ParserException {
    public StringField(String str) {
        super(str, null, false, 1);
    }
}
