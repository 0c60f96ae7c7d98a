/*
 * Checks a newly entered profile PIN against a remote lock endpoint and saves it on success. It
 * reads profiles/data.json and builds a GET request from a loaded value, the device id, the stored
 * PIN and the entered PIN. A 2xx reply writes the entered PIN back and runs TaskRunnable2 kind 1
 * on the UI thread. Other replies run SettingsAction kind 2, and any exception runs kind 4. The
 * network call and runBlocking mean run must be called off the main thread.
 */
package app.tv

import android.view.View
import android.widget.TextView
import com.bridatia.tv.myandroidtv.Settings
import org.json.JSONObject
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking

class PinCheckTask(
    private val settings: Settings,
    private val profile: ProbeState,
    private val overlayView: View,
    private val keypadView: View,
    private val statusView: View,
    private val statusText: TextView
) : Runnable {
    override fun run() {
        val s = settings
        val p = profile
        val ov = overlayView
        val kp = keypadView
        val st = statusView
        val stt = statusText

        try {
            val file = File(s.filesDir, "profiles/data.json")
            // A missing profile file ends the check with no UI callback.
            if (!file.exists()) return

            val data = JSONObject(file.readText())
            val adminPinSaved = Settings.normalizePin(data.optString("pin", "0000"))

            val enteredPin = p.value as String
            val path = "https://cms.provider.example/lock/${runBlocking { ContentLoader(2, 0).load() }}/${AppConfig.getDeviceId()}/${adminPinSaved}/${enteredPin}"

            val url = URL(path)
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            conn.connectTimeout = 10000
            conn.readTimeout = 10000

            try {
            val code = conn.responseCode

            if (code in 200..299) {
                data.put("pin", enteredPin)

                file.writeText(data.toString(4))

                s.runOnUiThread(TaskRunnable2(ov,s,kp,st, stt,1))
            }else {
                s.runOnUiThread(SettingsAction(s, 2))
            }
            } finally {
                conn.disconnect()
            }

        } catch (e: Exception) {
            e.printStackTrace()
            s.runOnUiThread(SettingsAction(s, 4))
        }
    }
}
