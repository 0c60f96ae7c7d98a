package app.tv

import android.graphics.Bitmap
import android.widget.ImageView
import com.Baydeck.Baytv.R
import com.bridatia.tv.myandroidtv.WelcomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WelcomeQrCoroutine(
    private val activity: WelcomeActivity,
    private val kind: Int
) {
    suspend fun run() {
        when (kind) {
            0 -> {
                val token = AppConfig.fetchToken()
                // With no token no request is made, and the QR view keeps whatever it already
                // shows.
                if (token.isEmpty()) return

                val url = "https://cms.provider.example/tv10/${token}/${AppConfig.getDeviceId()}"

                val loader = AsyncLoadTask(activity, url, null, 13)
                // Loading runs on Dispatchers.Default. After withContext returns, the view is
                // updated back on the caller's dispatcher.
                val bitmap = withContext(Dispatchers.Default) { loader.load() } as Bitmap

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
