/*
 * IllegalStateException subtype with only the default constructor and no added fields.
 */
package app.tv;

public final class IllegalChannelStateException extends IllegalStateException {
}
