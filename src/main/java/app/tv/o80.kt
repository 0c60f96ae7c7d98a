package app.tv

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

/**
 * ExoPlayer under its short name, Home's preview player: an ExoPlayerCore (PlayerEventHandler 1 takes
 * it as one); j0 sets the volume and u.a(listener) adds a Player.Listener.
 */
class o80(player: ExoPlayer) : ExoPlayerCore(player) {

    /** The player's listener set; a(listener) adds one. */
    inner class Listeners {
        fun a(listener: Player.Listener) = inner.addListener(listener)
    }

    @JvmField
    val u = Listeners()

    /** Sets the audio volume, 0 (silent) to 1 (full). */
    fun j0(volume: Float) {
        inner.volume = volume
    }
}
