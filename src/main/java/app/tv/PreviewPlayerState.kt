package app.tv

import androidx.media3.common.Player

// OverlayUpdater's check on the fragments' plain ExoPlayer previews (kind 18): ready and actually playing.
// Home's preview player is an ExoPlayerCore, whose own isReadyAndPlaying answers it.
fun androidx.media3.exoplayer.ExoPlayer.isReadyAndPlaying(): Boolean = playbackState == Player.STATE_READY && isPlaying
