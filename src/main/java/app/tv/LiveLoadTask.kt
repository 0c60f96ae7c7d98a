package app.tv

import android.util.Log
import com.bridatia.tv.myandroidtv.`Http_requestKt$getOneCategorieLive$2$1$decoded$1`
import com.bridatia.tv.myandroidtv.LiveActivity
import kotlinx.coroutines.CoroutineScope
import okhttp3.Request

/**
 * The live channel loads, as coroutine blocks. With LiveActivity: mode 0 filters the channels by a
 * search query, 1 loads a category's channels into the list, 2 loads the fullscreen programmes of
 * a stream. Without an activity (LiveLoadTask(null, categoryId), run on IO): fetches the channels
 * of one category from the panel (get_live_streams), keeps them in AppConfig.streams with their
 * logos in AppConfig.vodList, and returns them.
 */
class LiveLoadTask<T>(
    private val input: String,
    private val activity: LiveActivity?,
    private val mode: Int,
) : suspend (CoroutineScope) -> T {

    /** The continuation argument of the block form is not used: the block runs in its caller's. */
    constructor(@Suppress("UNUSED_PARAMETER") continuation: Any?, categoryId: String) : this(categoryId, null, -1)
    /** ChannelLoader's form LoadTask(categoryId, mode): the category's channels, without an activity. */
    constructor(categoryId: String, mode: Int) : this(categoryId, null, mode)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): T {
        val owner = activity
        val result: Any? = if (owner == null) {
            fetchCategoryStreams(input).also { list ->
                // The catch-up grid's form (mode 5): its channels with an archive and their logos.
                if (mode == 5) {
                    val archived = list.filter { (it["tv_archive"]?.toString() ?: "").startsWith("1") }
                    AppConfig.channels.clear(); AppConfig.channels.addAll(archived)
                    AppConfig.channelInfos.clear(); archived.mapTo(AppConfig.channelInfos) { it["stream_icon"] ?: "" }
                }
            }
        } else {
            when (mode) {
                0 -> filterChannels(input, owner)
                1 -> loadCategoryChannels(input, owner)
                else -> fetchEpgForCategory(input, owner)
            }
            Unit
        }
        return result as T
    }

    companion object {
        /** The channels of one category; on any failure the previous lists stay and [] is returned. */
        @JvmStatic
        fun fetchCategoryStreams(categoryId: String): List<Map<String, Any?>> {
            val url = AppConfig.baseUrl + "&action=get_live_streams&category_id=" + categoryId
            return try {
                AppConfig.httpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body?.string()
                    if (!response.isSuccessful || body.isNullOrEmpty()) {
                        Log.e("getLiveByCat", "HTTP ERROR: " + response.code)
                        return emptyList()
                    }
                    val type = `Http_requestKt$getOneCategorieLive$2$1$decoded$1`().type
                    @Suppress("UNCHECKED_CAST")
                    val list = (AppConfig.createGson().fromJson<List<Map<String, Any?>>>(body, type) ?: emptyList())
                    // Streams and their logos stay index-aligned; a missing logo becomes "".
                    val streams = AppConfig.streams
                    streams.clear()
                    streams.addAll(list)
                    val icons = AppConfig.vodList
                    icons.clear()
                    for (channel in list) icons.add(channel["stream_icon"] ?: "")
                    list
                }
            } catch (e: Exception) {
                Log.e("getLiveByCat", "Error: " + e.message)
                emptyList()
            }
        }
    }
}
