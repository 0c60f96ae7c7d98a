package app.tv;

/**
 * Adds no members of its own to ActionHandler.
 */
public interface PlaybackListener extends ActionHandler {
}
