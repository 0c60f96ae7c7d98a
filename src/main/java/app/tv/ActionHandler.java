package app.tv;

/** Marker for the app's function-like callbacks (the role of kotlin.Function); no members. */
public interface ActionHandler {
}
