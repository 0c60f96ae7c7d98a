package app.tv;

/** Marker for callbacks that carry no state or methods of their own. */
public interface CallbackMarker {
}
