package app.tv

import android.util.Log
import java.io.StringReader
import kotlinx.coroutines.CoroutineScope
import okhttp3.Request

// The full live channel list (get_live_streams) into AppConfig.channelList, run on IO by the catalog
// load (ContentLoader mode 1) and by the channel search when the list is still empty (kind 2).
class ChannelSyncJob(private val kind: Int = 0) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val url = AppConfig.baseUrl + "&action=get_live_streams"
        try {
            AppConfig.httpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) return
                val list = StreamListParser.parse(response.body?.charStream() ?: StringReader("[]"))
                // An empty answer never replaces a list already loaded.
                @Suppress("UNCHECKED_CAST")
                if (list.isNotEmpty() || AppConfig.channelList.isEmpty()) {
                    AppConfig.channelList = ArrayList(list as List<Map<String, Any?>>)
                }
            }
        } catch (e: Exception) {
            Log.e("ERROR", "Error getAllLive ($kind): $e")
        }
    }
}
