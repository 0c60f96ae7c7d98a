/*
 * An unchecked Android runtime exception that carries only a message string.
 */
package app.tv;

import android.util.AndroidRuntimeException;

public final class AttributeException extends AndroidRuntimeException {
    public AttributeException(String str) {
        super(str);
    }
}
