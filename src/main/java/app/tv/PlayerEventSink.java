package app.tv;

/**
 * media3's Player.Listener under the local name its implementers (PlayerEventHandler, PlayerListener,
 * ReplayErrorListener) and MultiCallback's event dispatch use; every event is optional.
 */
public interface PlayerEventSink {
}
