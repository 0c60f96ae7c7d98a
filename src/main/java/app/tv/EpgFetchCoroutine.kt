/*
 * Requests the short programme guide for one stream, finds the entry airing now, and reports it to
 * an EpgCallback. The URL is built from AppConfig connection fields and credentials, and the
 * request runs with AppConfig.httpClient. Every outcome reaches the callback on the main
 * dispatcher. An HTTP failure, no current entry or any exception reports the guide as unavailable,
 * while a match sends titles, times and progress.
 */
package app.tv

import android.util.Log
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

class EpgFetchCoroutine(
    private val streamId: String,
    private val callback: EpgCallback
) {
    suspend fun fetch() {
        val url = "${AppConfig.scheme}://${AppConfig.host}:${AppConfig.port}${AppConfig.basePath}/player_api.php" +
                "?username=${AppConfig.username}&password=${AppConfig.password}" +
                "&action=get_short_epg&stream_id=$streamId"

        // This value is compared against the listing timestamps, which are read as seconds.
        val nowSec = System.currentTimeMillis() / 1000
        val tzOffsetSec: Long = (TimeZone.getDefault().getOffset(System.currentTimeMillis())).toLong()
        val nowAdjusted = nowSec.toDouble()

        try {
            val request = Request.Builder().url(url).build()
            val response = AppConfig.httpClient.newCall(request).execute()

            response.use { resp ->
                if (!resp.isSuccessful) {
                    withContext(Dispatchers.Main) { callback.onAvailableChanged(epgIsAvailable = false, isLoading = false) }
                    return
                }

                // A missing body becomes an empty string, which JSONObject rejects with an
                // exception, so control lands in the catch block below.
                val data = JSONObject(resp.body?.string() ?: "")
                val listings: JSONArray = data.optJSONArray("epg_listings") ?: JSONArray()

                var currentEvent: JSONObject? = null
                var currentIdx = 0

                // Find the programme airing now
                for (i in 0 until listings.length()) {
                    val event = listings.getJSONObject(i)
                    val start = event.optDouble("start_timestamp")
                    val stop = event.optDouble("stop_timestamp")

                    // The bounds are strict, so an entry that starts or ends exactly at the
                    // current second does not match.
                    if (nowAdjusted > start && nowAdjusted < stop) {
                        currentEvent = event
                        currentIdx = i
                        break
                    }
                }

                if (currentEvent == null) {
                    withContext(Dispatchers.Main) { callback.onAvailableChanged(epgIsAvailable = false, isLoading = false) }
                    return
                }

                val start = currentEvent.optDouble("start_timestamp")
                val stop = currentEvent.optDouble("stop_timestamp")
                val titre = AppConfig.decodeBase64(currentEvent.optString("title"))
                val desc = AppConfig.decodeBase64(currentEvent.optString("description"))

                val startStr = LocalizedText.formatTimestamp(start)
                val stopStr = LocalizedText.formatTimestamp(stop)

                // Example: start 1000, stop 4600 and now 1900 give duree 3600, decalage 900 and
                // progress 0.25. A zero or negative duration yields 0.
                val duree = stop - start
                val decalage = nowAdjusted - start
                val progress = if (duree > 0) (decalage / duree).toFloat().coerceAtMost(1f) else 0f

                // The next title is taken from the listing right after the current one in array
                // order, and stays empty when the current entry is last.
                var titreSuivant = ""
                if (currentIdx + 1 < listings.length()) {
                    val nextEvent = listings.getJSONObject(currentIdx + 1)
                    titreSuivant = AppConfig.decodeBase64(nextEvent.optString("title"))
                }

                withContext(Dispatchers.Main) {
                    callback.onEpgUpdated(titreActuel = titre, descActuel = desc, startTime = startStr, endTime = stopStr, titreSuivant = titreSuivant, progression = progress)
                    callback.onAvailableChanged(epgIsAvailable = true, isLoading = true)
                }
            }
        } catch (e: Exception) {
            Log.e("EPG_DEBUG", "Error: ${e.message}")
            withContext(Dispatchers.Main) { callback.onAvailableChanged(epgIsAvailable = false, isLoading = false) }
        }
    }

}
