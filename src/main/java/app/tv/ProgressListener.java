package app.tv;

/**
 * Adds no members of its own and only extends ActionHandler, inheriting its methods.
 */
public interface ProgressListener extends ActionHandler {
}
