/*
 * An empty marker interface; implementing it adds no members or behavior.
 */
package app.tv;

public interface Tagged {
}
