package com.bridatia.tv.myandroidtv

import android.util.Log
import app.tv.AppConfig
import app.tv.EntryComparator
import com.google.gson.stream.JsonReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import java.io.BufferedReader
import java.io.InputStreamReader

// The panel catalogue calls whose Gson tokens (Http_requestKt$...) stand beside this file.

/**
 * The movie twin of getallS (SeriesFetcher2): reads get_vod_streams (first 500 entries) and fills
 * Home's rows slot 0 with the 20 newest movies and slot 2 with the 10 best rated. An empty or
 * failed answer leaves the rows as they were.
 */
suspend fun getallM() = withContext(Dispatchers.IO) {
    try {
        val request = Request.Builder().url(AppConfig.baseUrl + "&action=get_vod_streams").build()
        AppConfig.httpClient.newCall(request).execute().use { response ->
            val stream = response.body?.byteStream()
            if (!response.isSuccessful || stream == null) return@use
            val movies = ArrayList<Map<String, Any?>>()
            JsonReader(BufferedReader(InputStreamReader(stream, Charsets.UTF_8), 8192)).use { reader ->
                reader.beginArray()
                while (reader.hasNext() && movies.size < 500) {
                    movies.add(AppConfig.gson.fromJson(reader, `Http_requestKt$getallM$2$2$item$1`().type))
                }
            }
            if (movies.isNotEmpty()) {
                @Suppress("UNCHECKED_CAST")
                val sorted = movies.sortedWith(EntryComparator(14) as Comparator<Map<String, Any?>>)
                AppConfig.rows[0] = sorted.take(20)
                // Entries without a usable rating stay out of the top 10, as in getallS.
                val rated = sorted.filter { val r = it["rating"]?.toString(); r != null && r != "null" && r.isNotEmpty() }
                @Suppress("UNCHECKED_CAST")
                AppConfig.rows[2] = rated.sortedWith(EntryComparator(15) as Comparator<Map<String, Any?>>).take(10)
            }
        }
    } catch (e: Exception) {
        Log.e("ERROR", "Error getallM: $e")
    }
}
