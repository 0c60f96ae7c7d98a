/*
 * Loads the series list. It returns early when the cache call reports success; otherwise it
 * fetches get_series, parses the stream into AppConfig.tvChannels and saves the list back to the
 * cache.
 */
package app.tv

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import java.io.StringReader

// The series list loader (get_series); SeriesFetcher2.java is its older twin, joined here.
class SeriesFetcher : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = fetchAll()

    suspend fun fetchAll() {
        if (CatalogCache.loadCached(SwitchFunction(5), "s", AppConfig.tvChannels)) return

        val url = AppConfig.BASE_XTM + "&action=get_series"
        try {
            val request = Request.Builder().url(url).build()
            AppConfig.httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return@use
                try {
                    val reader = response.body?.charStream()
                        ?: StringReader("[]")
                    val list = StreamListParser.parse(reader)
                    // An empty reply replaces the list only when the list is already empty, so
                    // earlier data survives; the cache is saved either way.
                    if (list.isNotEmpty() || AppConfig.tvChannels.isEmpty()) {
                        AppConfig.tvChannels = java.util.ArrayList(list)
                    }
                    CatalogCache.saveCache("s", list)
                } catch (e: OutOfMemoryError) {
                    Log.e("OOM", "Mémoire insuffisante", e)
                    withContext(Dispatchers.Main) { CoroutineTask(2, 3, null).invokeSuspend(Unit) }
                }
            }
        } catch (e: Exception) {
            Log.e("ERROR", "Error getAllSeries: $e")
        }
    }
}
