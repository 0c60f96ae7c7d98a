/*
 * Checked exception carrying a message; its EmptyValues argument must be non-null and is not kept.
 */
package app.tv;

public final class LoadException extends Exception {
    public LoadException(String str, EmptyValues emptyValues) {
        super(str);
        java.util.Objects.requireNonNull(emptyValues);
    }
}
