/*
 * Defines an empty final class that carries no state or behaviour.
 */
package app.tv;

public final class EmptyMarker {
}
