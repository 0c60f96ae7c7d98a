package app.tv;

/** Marker of the types that can tell the class of the value they hold (see ClassProvider). */
public interface TypeHolder {
}
