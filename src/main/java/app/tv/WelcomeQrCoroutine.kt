package app.tv

import android.graphics.Bitmap
import android.widget.ImageView
import com.Baydeck.Baytv.R
import com.bridatia.tv.myandroidtv.WelcomeActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Welcome's coroutine blocks, launched as is: kind 0 draws the activation QR, others check the
// registration and playlists.
class WelcomeQrCoroutine(
    private val activity: WelcomeActivity,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    /** The form WelcomeActivity builds, (activity, completion, kind); completion is unused. */
    constructor(activity: WelcomeActivity, completion: Continuation<*>?, kind: Int) : this(activity, kind)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        when (kind) {
            0 -> {
                val token = AppConfig.fetchToken()
                // With no token no request is made, and the QR view keeps whatever it already
                // shows.
                if (token.isEmpty()) return

                val url = "https://cms.provider.example/tv10/${token}/${AppConfig.getDeviceId()}"

                // The QR is drawn on Dispatchers.Default. After withContext returns, the view is
                // updated back on the caller's dispatcher.
                val bitmap = withContext(Dispatchers.Default) { generateQrCode(url) } as Bitmap

                activity.phoneContent
                    .findViewById<ImageView>(R.id.imgQrCode)
                    .setImageBitmap(bitmap)
            }
            else -> {
                activity.checkPlaylist()
            }
        }
    }
}
