package app.tv

import android.util.Log
import com.bridatia.tv.myandroidtv.`Http_requestKt$getAllLive$2$1$1`
import kotlinx.coroutines.CoroutineScope
import okhttp3.Request

// Loads every live channel of the panel (get_live_streams without a category) into
// AppConfig.channelList, run on IO (search and the background catalogue load); on failure the
// previous list stays. The mode only tells the callers apart (2: LiveActivity's channel search).
class ChannelSyncJob(private val mode: Int = 0) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val url = AppConfig.baseUrl + "&action=get_live_streams"
        try {
            AppConfig.httpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body?.string()
                if (!response.isSuccessful || body.isNullOrEmpty()) {
                    Log.e("getAllLive", "HTTP ERROR: " + response.code)
                    return
                }
                val type = `Http_requestKt$getAllLive$2$1$1`().type
                val list = AppConfig.createGson().fromJson<List<Map<String, Any?>>>(body, type) ?: return
                AppConfig.channelList = list
            }
        } catch (e: Exception) {
            Log.e("getAllLive", "mode $mode: " + e.message)
        }
    }
}
