package app.tv

import android.graphics.SurfaceTexture
import android.os.Handler
import android.view.Surface
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import java.util.concurrent.CopyOnWriteArrayList

/** The 360° view's surface holder: VideoRenderer hands it new textures on [handler] (DispatchRunnable 14), the [sessions] get each new surface. */
class TextureHolder(@JvmField val handler: Handler) {
    @JvmField var surfaceTexture: SurfaceTexture? = null
    @JvmField var surface: Surface? = null
    @JvmField val sessions = CopyOnWriteArrayList<SphericalGLSurfaceView.VideoSurfaceListener>()
}
