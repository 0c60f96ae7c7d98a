package app.tv;

/** Base of Context2Base; it declares nothing of its own. */
public abstract class z62 {
}
