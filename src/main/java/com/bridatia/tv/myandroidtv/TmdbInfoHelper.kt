package com.bridatia.tv.myandroidtv

import android.content.Context
import app.tv.AppConfig
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONObject

/**
 * Looks a title up on the metadata server ({typePath}/{title}) and gives its large backdrop and
 * its name as (image URL, title), or null when the server has nothing usable. Profile's
 * popular-movie backdrops (PopularMovies) come from here.
 */
object TmdbInfoHelper {
    private const val BASE = "http://metadata.example:8080/"

    suspend fun fetch(
        context: Context?,
        typePath: String,
        title: String,
        iptvTitle: String?,
        genres: String?,
        language: String,
        allowRefresh: Boolean
    ): Pair<String, String>? = withContext<Pair<String, String>?>(Dispatchers.IO) {
        // The IPTV title, when given, is the one the server knows the entry by.
        val name = (iptvTitle?.takeIf { it.isNotBlank() } ?: title).trim()
        if (name.isEmpty()) return@withContext null
        val encoded = URLEncoder.encode(name, "UTF-8").replace("+", "%20")
        val body: String = try {
            val response: okhttp3.Response = AppConfig.httpClient.newCall(Request.Builder().url("$BASE$typePath/$encoded").build()).execute()
            response.use { if (it.isSuccessful) it.body?.string() else null }
        } catch (_: Exception) { null } ?: return@withContext null
        try {
            val info = JSONObject(body).optJSONObject("info") ?: return@withContext null
            // backdrop_path is a list of URLs; the w780 size is swapped for w1280, as elsewhere.
            val backdrop: String? = info.optJSONArray("backdrop_path")?.optString(0)
                ?: info.optString("backdrop_path")
            if (backdrop.isNullOrBlank()) return@withContext null
            val shown = info.optString("name").ifBlank { info.optString("title") }.ifBlank { name }
            backdrop.replace("/w780/", "/w1280/") to shown
        } catch (_: Exception) { null }
    }
}
