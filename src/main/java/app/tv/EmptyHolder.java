/*
 * Declares an empty final class with no members.
 */
package app.tv;

public final class EmptyHolder {
}
