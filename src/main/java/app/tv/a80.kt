package app.tv

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer

/** ExoPlayer.Builder under its short name: a80(context).a() builds the player. */
class a80(context: Context) {
    private val builder = ExoPlayer.Builder(context)

    fun a(): o80 = o80(builder.build())
}
