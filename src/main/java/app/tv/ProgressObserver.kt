package app.tv

import android.view.View
import com.bridatia.tv.myandroidtv.Settings2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONArray

// Settings2's hidden-categories tabs: the categories of the chosen kind (0 live, 1 movies, other
// series) are read from the panel on IO, then shown in the overlay with the ones not hidden under
// the holder's preference key marked (Settings2.showCategoriesOverlay).
class ProgressObserver(
    private val keyHolder: ValueHolder,
    private val settings: Settings2,
    private val liveButton: View,
    private val moviesButton: View,
    private val seriesButton: View,
    private val overlay: View,
    private val focusTarget: View,
    private val kind: Int,
) {
    suspend fun run() {
        val action = when (kind) {
            0 -> "get_live_categories"
            1 -> "get_vod_categories"
            else -> "get_series_categories"
        }
        val list = withContext(Dispatchers.IO) { fetchCategories(action) }
        if (settings.isDestroyed) return
        Settings2.showCategoriesOverlay(settings, liveButton, moviesButton, seriesButton, overlay, focusTarget, list, keyHolder.value.toString())
    }

    companion object {
        /** The panel's category maps for action; [] when the request or its JSON fails. */
        @JvmStatic
        fun fetchCategories(action: String): List<Map<String, Any?>> {
            return try {
                AppConfig.httpClient.newCall(Request.Builder().url(AppConfig.baseUrl + "&action=" + action).build()).execute().use { response ->
                    val body = response.body?.string()
                    if (!response.isSuccessful || body.isNullOrBlank()) return emptyList()
                    val array = JSONArray(body)
                    (0 until array.length()).mapNotNull { i ->
                        val obj = array.optJSONObject(i) ?: return@mapNotNull null
                        val map = LinkedHashMap<String, Any?>()
                        for (key in obj.keys()) map[key] = obj.opt(key)
                        map
                    }
                }
            } catch (e: Exception) {
                emptyList()
            }
        }
    }
}
