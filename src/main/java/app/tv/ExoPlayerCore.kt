package app.tv

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer

/** The app's name for a media3 ExoPlayer instance: a thin class handing every call on to [inner]. */
open class ExoPlayerCore(@JvmField val inner: ExoPlayer) : VideoPlayer, ExoPlayer by inner {

    /** BasePlayer.isPlaying: ready, playing when ready and not suppressed. */
    fun isReadyAndPlaying(): Boolean = inner.isPlaying

    /** The current playback position in ms. */
    fun getCurrentPositionMs(): Long = inner.currentPosition

    /** Same as [getCurrentPositionMs], under the short name a Kotlin caller uses. */
    fun I(): Long = inner.currentPosition

    companion object {
        /** Builds a default ExoPlayer for [context] and wraps it. */
        @JvmStatic
        fun create(context: Context): ExoPlayerCore = ExoPlayerCore(ExoPlayer.Builder(context).build())
    }
}
