package app.tv;

import androidx.media3.exoplayer.ExoPlayer;

/** The media3 ExoPlayer interface under the app's local name. */
public interface VideoPlayer extends ExoPlayer, PlayerBase {
}
