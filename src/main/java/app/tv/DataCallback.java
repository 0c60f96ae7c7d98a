/*
 * Declares an interface that extends ActionHandler without adding any methods.
 */
package app.tv;

public interface DataCallback extends ActionHandler {
}
