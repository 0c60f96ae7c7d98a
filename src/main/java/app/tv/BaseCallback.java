package app.tv;

// Marker contract joined with ActionCallback by CompositeCallback.
public interface BaseCallback {
}
