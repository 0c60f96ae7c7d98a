/*
 * Declares an empty abstract base class with no fields or methods.
 */
package app.tv;

public abstract class BaseRecord {
}
