package app.tv

import androidx.media3.common.Player

// OverlayUpdater's check on Home's preview player (o80): ready and actually playing.
fun o80.isReadyAndPlaying(): Boolean = playbackState == Player.STATE_READY && isPlaying

// The same check on the fragments' plain ExoPlayer previews (OverlayUpdater kind 18).
fun androidx.media3.exoplayer.ExoPlayer.isReadyAndPlaying(): Boolean = playbackState == Player.STATE_READY && isPlaying
