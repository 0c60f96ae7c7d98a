/*
 * Declares an abstract class with no members.
 */
package app.tv;

public abstract class EmptyBase {
}
