/*
 * Fills AppConfig.channelGroups with the VOD stream list, preferring a cached copy and otherwise
 * downloading it. A download checks free heap before parsing, and the parsed list is written back
 * to the cache.
 */
package app.tv

import android.util.Log
import java.io.Reader
import java.io.StringReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

class MovieLoader : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = load()

    suspend fun load() {
        val cutoffTimestamp = AppConfig.channelGroups

        // A successful cache load under key m ends the job without any request.
        if (CatalogCache.loadCached(ClickListener(4), "m", cutoffTimestamp)) {
            return
        }

        val url = AppConfig.apiUrl + "&action=get_vod_streams"

        try {
            AppConfig.httpClient.newCall(Request.Builder().url(url).build()).execute()
                .use { response ->
                    if (!response.isSuccessful) return@use

                    val runtime = Runtime.getRuntime()
                    val usedMemory = runtime.totalMemory() - runtime.freeMemory()
                    val maxMemory = runtime.maxMemory()
                    val availableMemory = maxMemory - usedMemory

                    // Available heap is max minus used, where used is total minus free. Below 50
                    // MiB the body is not parsed, and a CoroutineTask runs on the main thread
                    // instead.
                    if (availableMemory < 50 * 1024 * 1024) { // 50MB minimum
                        withContext(Dispatchers.Main) { CoroutineTask(2, 1, null).invokeSuspend(Unit) }
                        return@use
                    }

                    val reader: Reader = response.body?.charStream() ?: StringReader("[]")
                    val rawList = StreamListParser.parse(reader)

                    // An empty reply replaces the groups only when they are already empty, so
                    // existing groups survive it. The cache is written either way.
                    if (rawList.isNotEmpty() || AppConfig.channelGroups.isEmpty()) {
                        AppConfig.channelGroups = rawList
                    }

                    CatalogCache.saveCache("m", rawList)
                }

        } catch (e: OutOfMemoryError) {
            Log.e("OOM", "Mémoire insuffisante", e)
            // An OutOfMemoryError runs a CoroutineTask with different arguments on the main
            // thread.
            withContext(Dispatchers.Main) { CoroutineTask(2, 2, null).invokeSuspend(Unit) }
        } catch (e: Exception) {
            Log.e("ERROR", "Error getAllMovies: $e")
        }
    }
}
