package app.tv;

import androidx.media3.common.Player;

/** The players' event listener under its local name: media3's Player.Listener. */
public interface PlayerEventSink extends Player.Listener {
}
