package app.tv

import android.content.Context
import android.media.AudioDeviceInfo
import android.os.Handler
import androidx.media3.common.AudioAttributes
import androidx.media3.exoplayer.audio.AudioCapabilities

/** media3 AudioCapabilities under the app's local name. */
typealias OutputCapabilities = AudioCapabilities

/** A routing listener's slot (TaskRunner2 kinds 5/6): the [handler] it posts on, its [owner] and its registered [routingCallback]. */
class PagerHolder(
    @JvmField val handler: Handler,
    @JvmField val owner: Any?,
    @JvmField var routingCallback: Any? = null
)

/** Holds the [target] an owner acts on (here an [AudioOutputController]). */
class RoundedCorners(@JvmField val target: Any?)

/** Owns the watcher that follows the audio output's capabilities. */
class AudioOutputController(@JvmField var capabilitiesWatcher: CapabilitiesWatcher? = null)

/** Follows the routed audio device and reports the capabilities it gives ([listener]). */
class CapabilitiesWatcher(
    @JvmField val context: Context,
    @JvmField var audioAttributes: AudioAttributes,
    private val listener: (OutputCapabilities) -> Unit
) {
    @JvmField var routedDevice: AudioDeviceInfo? = null
    private var current: OutputCapabilities? = null

    /** Reports [capabilities] when they differ from the last ones reported. */
    fun onCapabilitiesChanged(capabilities: OutputCapabilities) {
        if (capabilities != current) {
            current = capabilities
            listener(capabilities)
        }
    }
}
