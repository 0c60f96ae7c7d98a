/*
 * Fetches the short programme guide for one stream over HTTP, finds the entry airing now, and
 * reports the outcome to a ProgramInfoUpdater on the main thread. run builds the player API URL
 * from AppConfig, makes a synchronous OkHttp call, and scans "epg_listings" for the first entry
 * whose start and stop bracket the current time in seconds. A match goes to ProgramUpdate with its
 * index, progress and the whole array. No match, a non-success response or any exception each send
 * a StatusUpdate with its own code. The companion helpers read titles and times from that same
 * array by index.
 */
package app.tv

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class EpgFetchTask2 (
    private val streamId: String,
    private val target: ProgramInfoUpdater
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * Lets the task be passed straight to a coroutine builder as its block.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = run()

    suspend fun run() {
        // The builder returned by join is extended in place by appendAll and then by the chained
        // appends.
        val url = MessageUtils.join(AppConfig.scheme, "://", AppConfig.host, ":", AppConfig.port).let {
            StringUtils2.appendAll(it, AppConfig.basePath, "/player_api.php?username=", AppConfig.username, "&password=")
            it.append(AppConfig.password)
                .append("&action=get_short_epg&stream_id=")
                .append(streamId)
                .toString()
        }
        // Current time in whole seconds, compared as a double against the listing timestamps.
        val nowSec = System.currentTimeMillis() / 1000
        val tzOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis())
        val nowToCompare = nowSec.toDouble()
        try {
            AppConfig.httpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (response.isSuccessful) {
                    // A missing body becomes an empty string, which JSONObject rejects, so that
                    // case reaches the catch and reports code 2.
                    val body = response.body?.string() ?: ""
                    // A response without "epg_listings" is scanned as empty and ends in status
                    // code 0.
                    val epgArray = JSONObject(body).optJSONArray("epg_listings") ?: JSONArray()
                    var foundIndex = -1
                    for (i in 0 until epgArray.length()) {
                        val item = epgArray.getJSONObject(i)
                        // optDouble yields NaN for a missing key, so such an entry fails both
                        // comparisons and is skipped.
                        val start = item.optDouble("start_timestamp")
                        val stop = item.optDouble("stop_timestamp")
                        if (nowToCompare > start && nowToCompare < stop) {
                            foundIndex = i
                            val duration = stop - start
                            // Example: start 1000, stop 4600, now 2800 gives (2800 − 1000) / 3600
                            // = 0.5. A zero or negative duration gives 0.
                            val progress = if (duration > 0) MathUtils.clamp(((nowToCompare - start) / duration).toFloat(), 1f) else 0f
                            withContext(Dispatchers.Main) {
                                ProgramUpdate(target, foundIndex, progress, epgArray)
                            }
                            // Only the first bracketing entry is reported.
                            break
                        }
                    }
                    if (foundIndex == -1) {
                        withContext(Dispatchers.Main) {
                            StatusUpdate(target, null, 0)
                        }
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        StatusUpdate(target, null, 1)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("EPG_DEBUG", "Error: ${e.message}")
            withContext(Dispatchers.Main) {
                StatusUpdate(target, null, 2)
            }
        }
    }

    companion object {
        fun getProgramTitle(epgArray: JSONArray, index: Int): String {
            if (index < 0 || index >= epgArray.length()) return "No Information"
            val name = epgArray.getJSONObject(index).optString("title")
            // Titles are decoded through AppConfig.decodeBase64, and a blank result falls back to
            // the placeholder.
            val decoded = AppConfig.decodeBase64(name)
            return if (StringUtils.isBlank(decoded)) "No Information" else decoded
        }

        fun getStartTime(epgArray: JSONArray, index: Int): String {
            if (index < 0 || index >= epgArray.length()) return "00:00"
            val raw = epgArray.getJSONObject(index).optDouble("start_timestamp")
            if (raw.isNaN() || raw <= 0) return "--:--"
            // Values above 1e12 are taken as milliseconds. Example: 1.7e12 becomes 1.7e9 seconds
            // before formatting in the default time zone.
            val start = if (raw > 1e12) raw / 1000.0 else raw
            return SimpleDateFormat("HH:mm", Locale.US).format(Date((start * 1000).toLong()))
        }

        fun getStopTime(epgArray: JSONArray, index: Int): String {
            if (index < 0 || index >= epgArray.length()) return "00:00"
            val raw = epgArray.getJSONObject(index).optDouble("stop_timestamp")
            if (raw.isNaN() || raw <= 0) return "--:--"
            val stop = if (raw > 1e12) raw / 1000.0 else raw
            return SimpleDateFormat("HH:mm", Locale.US).format(Date((stop * 1000).toLong()))
        }
    }
}
