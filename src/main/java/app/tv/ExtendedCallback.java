/*
 * Declares a subtype of ActionHandler that adds no members.
 */
package app.tv;

public interface ExtendedCallback extends ActionHandler {
}
