package app.tv;

/** Base of the app's loader components (BaseLoader); it declares nothing of its own. */
public abstract class Component {
}
