package app.tv

import android.util.Base64
import com.bridatia.tv.myandroidtv.LiveActivity
import okhttp3.Request
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// LiveActivity members the Live helpers call (SuspendTask.kt's revealActionMenu), handed on to
// what LiveActivity has; kept out of LiveActivity.kt, which another group edits.

/** Xtream's short EPG texts are base64; plain text is kept as it is. */
private fun epgText(raw: String): String = try {
    String(Base64.decode(raw, Base64.DEFAULT), kotlin.text.Charsets.UTF_8)
} catch (e: IllegalArgumentException) {
    raw
}

/**
 * get_short_epg of one channel as maps (title, description, start, stop in epoch seconds), to
 * onLoaded; null when the panel gives nothing.
 */
fun fetchDataFromUrl(streamId: String, onLoaded: (ArrayList<Map<String, Any?>>?) -> Unit) {
    val url = "${AppConfig.scheme}://${AppConfig.host}:${AppConfig.port}${AppConfig.basePath}/player_api.php" +
        "?username=${AppConfig.username}&password=${AppConfig.password}&action=get_short_epg&stream_id=$streamId"
    val list = try {
        AppConfig.httpClient.newCall(Request.Builder().url(url).build()).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful || body.isBlank()) null else {
                val listings = JSONObject(body).optJSONArray("epg_listings")
                if (listings == null) null else ArrayList<Map<String, Any?>>().apply {
                    for (i in 0 until listings.length()) {
                        val e = listings.optJSONObject(i) ?: continue
                        add(mapOf(
                            "title" to epgText(e.optString("title")),
                            "description" to epgText(e.optString("description")),
                            "start" to e.optLong("start_timestamp"),
                            "stop" to e.optLong("stop_timestamp"),
                        ))
                    }
                }
            }
        }
    } catch (e: Exception) {
        null
    }
    onLoaded(list)
}

/** The EPG panel shows the programme airing now and the next one (nothing when data is null). */
fun LiveActivity.storeEpgData(data: ArrayList<Map<String, Any?>>?) {
    if (data.isNullOrEmpty()) return
    val now = System.currentTimeMillis() / 1000
    val index = data.indexOfFirst { (it["start"] as? Long ?: 0L) <= now && now < (it["stop"] as? Long ?: 0L) }
    if (index < 0) return
    val current = data[index]
    val start = current["start"] as Long
    val stop = current["stop"] as Long
    val fmt = SimpleDateFormat("HH:mm", Locale.getDefault())
    val next = data.getOrNull(index + 1)?.get("title")?.toString() ?: ""
    val progress = if (stop > start) (now - start).toFloat() / (stop - start) else 0f
    runOnUiThread {
        setEpgDetails(current["title"].toString(), current["description"].toString(),
            fmt.format(Date(start * 1000)), fmt.format(Date(stop * 1000)), next, progress)
    }
}

// The live screen's side buttons and search keys (ActionClickListener5 kinds 6 and 7).

/** The category shown in the channel list ("favorite_..." for a favourites list). */
var LiveActivity.currentCategory: String
    get() = currentCategoryId
    set(value) { currentCategoryId = value }

/** The category list redraws all its rows after its items were replaced. */
fun CategoryAdapter.refresh() = notifyDataSetChanged()

/** Closes what covers the lists (the search placeholder and the favourites overlay). */
fun LiveActivity.resetOverlays() {
    showChannelArea()
    if (favoritesOverlayOpen) hideFavoritesOverlay()
}

/** Reruns the channel search with the current query. */
fun LiveActivity.runChannelSearch() = searchChannels()

/** The typed query filters the categories, or searches channels in search mode. */
fun LiveActivity.applySearchFilter() = applySearch()
