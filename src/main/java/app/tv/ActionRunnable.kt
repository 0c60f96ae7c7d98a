/*
 * Runs one deferred action chosen by kind, reading four untyped slots whose types depend on that
 * kind. Kinds 0 and 1 pass a load event to the listener of the source's parent, and the callback
 * kind invokes a stored callback. Every other kind fetches a lock state over HTTP, stores the
 * returned PIN and posts a UI update.
 */
package app.tv

import android.util.Pair
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MediaSourceEventListener
import com.bridatia.tv.myandroidtv.Settings
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

/**
 * kind 0 and 1 forward load events to a media3 MediaSourceEventListener. Any other kind fetches the lock state for Settings. The four
 * slots are cast per kind.
 */
class ActionRunnable(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val kind: Int
) : Runnable {
    /** CallbackDispatcher's form: runs the refresh callback again once the double-refresh window has passed. */
    constructor(kind: Int, callback: Callback) : this(callback, null, null, null, CALLBACK_KIND + kind)

    override fun run() {
        when (kind) {
            // The secondary constructor with kind 0 lands here, since 3 + 0 equals CALLBACK_KIND.
            CALLBACK_KIND -> (first as Callback).invoke()

            0 -> {
                val obj = first as LoadEventSource
                val loadEvent = second as Pair<Int, PeriodId>
                val mediaLoadData = third as LoadInfo
                val error = fourth as LoadData
                (obj.parent.listener as EventCollector).onLoadStarted(loadEvent.first, loadEvent.second, mediaLoadData, error)
            }

            1 -> {
                val obj = first as LoadEventSource
                val loadEvent = second as Pair<Int, PeriodId>
                val mediaLoadData = third as LoadInfo
                val error = fourth as LoadData
                (obj.parent.listener as EventCollector).onLoadCompleted(loadEvent.first, loadEvent.second, mediaLoadData, error)
            }

            else -> {
                val settings = first as Settings
                val passwordSwitch = second as Switch
                val passwordTitle = third as View
                val lockIcon = fourth as TextView
                var locked: JSONObject
                var url: URL
                var conn: HttpURLConnection
                var response: String
                // runBlocking and the request both block the calling thread, so this branch
                // belongs off the UI thread; the views change only through runOnUiThread below.
                try {
                    url =
                        URL("https://service.example/lockstate/" + runBlocking(
                            block = { AppConfig.fetchToken() }
                        ) as String + "/" + AppConfig.deviceId())
                    conn = url.openConnection() as HttpURLConnection
                    conn.apply {
                        // With 10000 ms timeouts, an unreachable server ends in an exception after
                        // about ten seconds, and that exception is caught below.
                        requestMethod = "GET"; connectTimeout = 10000; readTimeout = 10000
                    }
                    response = try {
                        BufferedReader(InputStreamReader(conn.inputStream, kotlin.text.Charsets.UTF_8), 8192).use {
                            it.readText()
                        }
                    } finally {
                        // Runs in finally so the connection is released even when reading the body
                        // throws.
                        conn.disconnect()
                    }
                    // Without a data object the action ends quietly: no PIN is stored and the
                    // views are left as they are.
                    locked = JSONObject(response).optJSONObject("data") ?: return
                    val state = locked.optString("state", "")
                    val pinCode = Settings.normalizePin(locked.optString("pin", "0000"))
                    // Matches only the exact phrase after trimming and ignoring case, so a padded
                    // upper-case form still locks and an empty state never does.
                    val requiresLock = state.trim().equals("Mac locked", ignoreCase = true)
                    Settings.applyPin(settings, pinCode)
                    settings.runOnUiThread(
                        Callback3(
                            1,
                            passwordSwitch,
                            passwordTitle,
                            lockIcon,
                            requiresLock
                        )
                    )
                } catch (e: Exception) {
                    // Any failure, from the token cast to I/O or JSON parsing, is printed and
                    // skips the UI update.
                    e.printStackTrace(); return
                }
            }
        }
    }

    private companion object {
        /**
         * Kept apart from 0 and 1 so callback runnables never reach the load-event branches.
         */
        const val CALLBACK_KIND = 3
    }
}
