/*
 * Checked exception type with no fields or constructors of its own.
 */
package app.tv;

public final class DataException extends Exception {
}
