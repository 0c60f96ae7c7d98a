package app.tv;

/**
 * Tags a read-only-marked collection that may still be mutated (Kotlin's mutable-iterable marker
 * under a local name); it declares no methods.
 */
public interface ListMarker {
}
