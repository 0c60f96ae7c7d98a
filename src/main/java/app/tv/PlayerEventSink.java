package app.tv;

import androidx.media3.common.Player;

/**
 * media3's Player.Listener under the local name its implementers (PlayerEventHandler, PlayerListener,
 * ReplayErrorListener) and MultiCallback's event dispatch use: the screens add them to their
 * ExoPlayer with addListener, and every event is optional.
 */
public interface PlayerEventSink extends Player.Listener {
}
