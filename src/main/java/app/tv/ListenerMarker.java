/*
 * Marker interface that extends MarkerInterface and adds no members.
 */
package app.tv;

public interface ListenerMarker extends MarkerInterface {
}
