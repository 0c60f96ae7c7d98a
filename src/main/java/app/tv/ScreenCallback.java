/*
 * Interface adding no members to ActionHandler, only another type name.
 */
package app.tv;

public interface ScreenCallback extends ActionHandler {
}
