/*
 * Loads and shows account details for the selected playlist in PlaylistsActivity. loadUserInfo
 * fetches a JSON response on the IO dispatcher, keeps the loading state for at least a second,
 * clears the list selection, and drops the result if another playlist was picked meanwhile. It
 * fills the user name, status, expiry and max-session lines. Channel, movie and series counts come
 * from a six-hour cache in bt_plcount or from fetchPlaylistCounts, which runs as a cancellable
 * infoJob.
 */
package app.tv

import android.content.Context
import androidx.lifecycle.lifecycleScope
import com.bridatia.tv.myandroidtv.PlaylistsActivity
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Views are updated after withContext returns to the caller's context, so this must be called from
 * the main thread.
 */
suspend fun PlaylistsActivity.loadUserInfo(playlistUrl: String, credentials: Map<String, String>) {
        val startTime = System.currentTimeMillis()
        val response = withContext(
            Dispatchers.IO,
            AsyncLoadTask(this@loadUserInfo, credentials, null, 5) as suspend CoroutineScope.() -> JSONObject?
        )
        // Keep the loading state visible for at least one second
        val elapsed = System.currentTimeMillis() - startTime
        if (elapsed < 1000L) {
            delay(1000L - elapsed)
        }
        
        // Read after the wait: if the user selected another playlist during the fetch, the result
        // below is discarded.
        val currentPlaylistUrl = selectedPlaylist?.get("m3u")?.toString() ?: ""
        val adapter = playlistsAdapter
        val oldSelectedPos = adapter.selectedPosition
        // The highlighted row is cleared and redrawn even when the result is then discarded.
        adapter.selectedPosition = -1
        if (oldSelectedPos != -1) {
            adapter.notifyItemChanged(oldSelectedPos)
        }

        if (playlistUrl != currentPlaylistUrl) return
        
        if (response == null) {
            val userName = try {
                val username = URI(playlistUrl).query?.split("&")?.firstOrNull { it.startsWith("username=") }?.substringAfter("=") ?: ""
                username
            } catch (e: Exception) {
                ""
            }
            
            txtUserName.text = formatInfoLine("User Name :  ", userName)
            txtStatus.text = formatInfoLine("Status :  ", "NOK")
            txtExpiry.text = formatInfoLine("Expiry date :  ", "")
            txtMaxSession.text = formatInfoLine("Max Session :  ", "")
        } else {
            // Without a user_info object nothing more is updated and the labels keep their
            // previous text.
            val userInfo = response.optJSONObject("user_info") ?: return
            
            // The id is cut at the first dot, so an id stored as 3.0 matches a session id of 3.
            val activeId = if (selectedPlaylist?.get("id") != null) selectedPlaylist?.get("id")?.toString()?.substringBefore(".") else null
            val profileId = AppConfig.sessionId

            if (activeId == profileId) {
                AppUtils.storeAllowedFormats(userInfo)
            }

            val spu = selectedPlaylist
            if (spu != null) {
                // Any count job left from an earlier selection is cancelled before a new one may
                // start.
                this.infoJob?.cancel()
                val nstr = spu["id"]?.toString() ?: ""
                val strs = spu["m3u"]?.toString() ?: ""
                val countsPref = getSharedPreferences("bt_plcount", Context.MODE_PRIVATE)
                val value = countsPref.getString(nstr, "")
                // The entry is live,vod,series,millis. It is used only with exactly four parts and
                // an age under 21,600,000 ms. A non-numeric timestamp counts as 0, so the entry is
                // treated as expired.
                val list = value?.split(",") ?: listOf()
                var loadedFromPref = false
                // Cached counts stay valid for six hours
                if (list.size == 4 && System.currentTimeMillis() - (list[3].toLongOrNull() ?: 0L) < (6 * 60 * 60 * 1000) ) {
                    setCountLabels(list[0], list[1], list[2])
                    loadedFromPref = true
                }
                
                if (!loadedFromPref) {
                    val qcUrl = PlaylistsActivity.buildPlayerApiUrl(strs)
                    // A blank API URL starts no fetch and leaves the count labels unchanged.
                    if (!qcUrl.isBlank()) {
                        val placeholderVals = arrayOf("…", "…", "…")
                        setCountLabels(placeholderVals[0], placeholderVals[1], placeholderVals[2])
                        infoJob = lifecycleScope.launch {
                            fetchPlaylistCounts(nstr, this@loadUserInfo, strs, placeholderVals, qcUrl)
                        }
                    }
                }
            }

            txtUserName.text = formatInfoLine("User Name :  ", userInfo.optString("username", ""))
            txtStatus.text = formatInfoLine("Status :  ", userInfo.optString("status", ""))
            
            val expRaw = userInfo.optString("exp_date", "")
            val ss = expRaw.toLongOrNull()
            val expStr = when {
                // exp_date is Unix seconds, so it is multiplied by 1000 for Date. An empty or
                // non-numeric value leaves the expiry blank.
                ss != null -> SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(Date(ss * 1000))
                else -> ""
            }
            txtExpiry.text = formatInfoLine("Expiry date :  ", expStr)
            txtMaxSession.text = formatInfoLine("Max Session :  ", userInfo.optString("max_connections", ""))
        }
    }

/**
 * Counts the playlist's live channels, movies and series (the lengths of get_live_streams,
 * get_vod_streams and get_series from its panel at [apiUrl]), shows them while playlist [m3u] is
 * still selected and keeps them in "bt_plcount" under [playlistId] as "live,vod,series,time" (the
 * six-hour cache loadUserInfo reads). A failed count shows as "-"; nothing is cached then.
 */
private suspend fun fetchPlaylistCounts(
    playlistId: String,
    activity: PlaylistsActivity,
    m3u: String,
    placeholders: Array<String>,
    apiUrl: String
) {
    // Returns the JSON array's length as text, for example "2" for a two-element body. Returns
    // null on a non-2xx status, a non-array body, a timeout or any other exception.
    fun count(action: String): String? = try {
        val conn = java.net.URL("$apiUrl&action=$action").openConnection() as java.net.HttpURLConnection
        conn.connectTimeout = 10_000
        conn.readTimeout = 20_000
        try {
            if (conn.responseCode !in 200..299) null
            else org.json.JSONArray(conn.inputStream.bufferedReader().use { it.readText() }).length().toString()
        } finally {
            conn.disconnect()
        }
    } catch (e: Exception) {
        null
    }
    val counts = withContext(Dispatchers.IO) {
        // The three requests run one after another, not in parallel.
        listOf("get_live_streams", "get_vod_streams", "get_series").map { count(it) }
    }
    // Caching is all-or-nothing, so after a partial failure the next visit fetches again instead
    // of reading stored counts.
    if (counts.all { it != null }) {
        activity.getSharedPreferences("bt_plcount", Context.MODE_PRIVATE).edit()
            .putString(playlistId, (counts + System.currentTimeMillis().toString()).joinToString(","))
            .apply()
    }
    // The cache is written before this check, so counts are kept even after the user has moved on.
    if (activity.selectedPlaylist?.get("m3u")?.toString() != m3u) return
    val shown = counts.map { it ?: "-" }
    activity.setCountLabels(shown[0], shown[1], shown[2])
}

/**
 * The class form PlaylistsActivity calls: PlaylistUserInfoLoader(activity, m3u, playlist).load()
 * hands on to loadUserInfo above (the playlist map is what its fetch reads).
 */
class PlaylistUserInfoLoader(
    private val activity: PlaylistsActivity,
    private val playlistUrl: String,
    private val playlist: Map<String, Any?>
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun load() = activity.loadUserInfo(playlistUrl, playlist as Map<String, String>)
}
