package app.tv

import android.content.Context

/** TrailerActivity's player builder: a default media3 ExoPlayer for the context, as ExoPlayerCore. */
class PlayerBuilder(private val context: Context) {
    fun build(): ExoPlayerCore = ExoPlayerCore.create(context)
}
