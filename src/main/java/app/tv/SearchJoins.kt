package app.tv

import com.bridatia.tv.myandroidtv.MovieInfoActivity
import com.bridatia.tv.myandroidtv.SearchActivity
import com.bridatia.tv.myandroidtv.SearchseriesActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.net.URLEncoder
import java.util.WeakHashMap

// The names SuspendTask.kt's search and info steps call, handed on to the screens.

/** A panel call (player_api.php action) of the current playlist; the JSON object, or null. */
private fun panelObject(client: OkHttpClient, action: String, idName: String, id: String): JSONObject? = try {
    val clean = id.substringBefore(".").trim()
    if (clean.isBlank()) null else {
        val url = AppConfig.baseUrl + "&action=$action&$idName=" + URLEncoder.encode(clean, "UTF-8")
        client.newCall(Request.Builder().url(url).get().build()).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful || body.isBlank()) null else JSONObject(body)
        }
    }
} catch (e: Exception) {
    null
}

val SearchActivity.http: OkHttpClient get() = httpClient
val SearchseriesActivity.http: OkHttpClient get() = httpClient

/** get_vod_info of a movie. */
fun SearchActivity.fetchMovieDetailFromApi(streamId: String): JSONObject? = panelObject(httpClient, "get_vod_info", "vod_id", streamId)

/** get_series_info of a series, never from a cache. */
fun SearchseriesActivity.fetchSeriesDetailFromApiFresh(seriesId: String): JSONObject? = panelObject(httpClient, "get_series_info", "series_id", seriesId)

/** The series whose details were asked last; older answers are dropped. */
val SearchseriesActivity.currentSelectedStreamId: String get() = lastQuery

fun SearchActivity.movieLogosFromInfo(info: JSONObject?): String? = SearchActivity.getLogoUrl(info)
fun SearchseriesActivity.fetchSeriesLogosFromInfo(info: JSONObject): String? = pickLogoUrl(info)

fun SearchActivity.backdropFallback(item: Map<String, Any?>): String? = SearchActivity.getBackdropUrl(item).takeIf { it.isNotBlank() }
fun SearchseriesActivity.backdropFallback(item: Map<String, Any?>): String? = pickBackdropUrl(item).takeIf { it.isNotBlank() }

private val trailers = WeakHashMap<SearchActivity, String>()

/** The YouTube trailer id of the movie whose details were filled last. */
var SearchActivity.trailerUrl: String
    get() = trailers[this] ?: ""
    set(value) { trailers[this] = value }

/** With its details filled, the result opens its info screen. */
fun SearchActivity.updateUI(item: Map<String, Any?>) {
    val withTrailer = LinkedHashMap(item)
    if (trailerUrl.isNotBlank() && withTrailer["youtube_trailer"] == null) withTrailer["youtube_trailer"] = trailerUrl
    openMovieInfo(withTrailer)
}

fun SearchseriesActivity.updateUI(item: Map<String, Any?>) = openSeriesInfo(item)

/** The movie logo from the metadata server's movietmdb answer. */
fun MovieInfoActivity.fetchMovieDetailFromApiLogo(tmdbId: String): String? =
    fetchTmdbInfo(tmdbId)?.let { MovieInfoActivity.extractLogo(it.optJSONObject("info") ?: it) }

fun MovieInfoActivity.updateHeroLogo(url: String) = loadLogo(url)
fun MovieInfoActivity.hideHeroLogo() = hideLogo()
