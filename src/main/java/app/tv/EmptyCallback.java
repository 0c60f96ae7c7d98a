/*
 * Marker-only CallbackMarker implementation with no members or behaviour.
 */
package app.tv;

public final class EmptyCallback implements CallbackMarker {
}
