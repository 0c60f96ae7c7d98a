package app.tv

import com.bridatia.tv.myandroidtv.LiveAndEpgActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONArray

/** A channel picked in the EPG screen's drawer (LazyActionTask kind 2); id is its stream id. */
class ChannelInfo(@JvmField val id: String)

/**
 * LazyActionTask kind 2's load, launched on IO once the placeholder rows show: the channels of the
 * picked channel's category are read from the panel (get_live_streams), then on the main thread
 * they replace the rows and the channel plays in the preview.
 */
class NtLoad(
    private val streamId: String,
    private val activity: LiveAndEpgActivity,
    completion: kotlin.coroutines.Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val id = streamId.substringBefore(".").trim()
        val known = (AppConfig.streams + AppConfig.channelList)
            .firstOrNull { it["stream_id"]?.toString()?.substringBefore(".")?.trim() == id }
        val categoryId = known?.get("category_id")?.toString()?.substringBefore(".")?.trim().orEmpty()
        val url = AppConfig.baseUrl + "&action=get_live_streams" + if (categoryId.isEmpty()) "" else "&category_id=$categoryId"
        val rows = try {
            AppConfig.httpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body?.string()
                if (!response.isSuccessful || body.isNullOrBlank()) emptyList() else {
                    val array = JSONArray(body)
                    (0 until array.length()).mapNotNull { i ->
                        val obj = array.optJSONObject(i) ?: return@mapNotNull null
                        val map = LinkedHashMap<String, Any?>()
                        for (key in obj.keys()) map[key] = obj.opt(key)
                        map
                    }
                }
            }
        } catch (e: Exception) {
            emptyList()
        }
        withContext(Dispatchers.Main) {
            if (activity.isDestroyed) return@withContext
            if (rows.isNotEmpty()) {
                AppConfig.streams.clear()
                AppConfig.streams.addAll(rows)
            }
            activity.liveRowAdapter.items = AppConfig.streams.toList()
            activity.liveRowAdapter.notifyDataSetChanged()
            activity.loadStream(id)
        }
    }
}
