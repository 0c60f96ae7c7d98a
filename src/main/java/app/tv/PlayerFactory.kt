package app.tv

import android.content.Context
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer

// Builds the ExoPlayer of the catch-up screens with the live player's buffering and renderers.
object PlayerFactory {

    @JvmStatic
    fun create(context: Context): ExoPlayer {
        // Same buffering as LiveActivity: 15-50 s of media, 250 ms to start, 1500 ms after a
        // rebuffer, time limits before the byte target.
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(15000, 50000, 250, 1500)
            .setTargetBufferBytes(144179200)
            .setPrioritizeTimeOverSizeThresholds(true)
            .build()
        val renderersFactory = DefaultRenderersFactory(context.applicationContext)
            .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
        return ExoPlayer.Builder(context, renderersFactory)
            .setLoadControl(loadControl)
            .build()
    }
}
