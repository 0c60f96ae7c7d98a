/*
 * Coroutine blocks that run a LogoFetcher on the IO dispatcher, each with its own last argument,
 * and then apply the result to a MovieFragment back on the caller's context. A string result
 * becomes the title logo and is stored under "logos", while a JSONObject result is bound as movie
 * info; one loader binds only if the fragment still shows the requested stream.
 * SeriesMetadataFetch is a separate blocking GET that returns parsed JSON or null.
 */
package app.tv

import android.util.Log
import com.bridatia.tv.myandroidtv.SerieInfoActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.Request
import org.json.JSONObject

class LogoLoader(val episode3: MutableMap<String, String>?, val episode: MovieFragment, val url: String) : suspend (CoroutineScope) -> Unit {
    /** PreviewController's form (fragment, item, stream id). */
    @Suppress("UNCHECKED_CAST")
    constructor(fragment: MovieFragment, item: Map<String, Any?>, streamId: String) : this(item as? MutableMap<String, String>, fragment, streamId)

    override suspend fun invoke(scope: CoroutineScope) {
        val r0 = withContext(Dispatchers.IO, LogoFetcher(episode, url, null, 0)) as String?
        if (r0 == null || StringUtils.isBlank(r0)) {
            episode.hideTitleLogo()
        } else {
            episode3?.put("logos", r0)
            episode.loadTitleLogo(r0)
        }
    }

    companion object {
        /** SerieInfoLoader's called form (url, activity): the metadata server's JSON at url. */
        operator fun invoke(url: String, activity: SerieInfoActivity) = SeriesMetadataFetch(url, activity)
    }
}

/** A blocking GET of a metadata URL with the activity's client; null on a failed status, a blank body or an error. */
class SeriesMetadataFetch(private val url: String, private val activity: SerieInfoActivity) {
    fun load(): JSONObject? = try {
        // Blocks the calling thread; use closes the response even when parsing throws.
        activity.httpClient.newCall(Request.Builder().url(url).get().build()).execute().use { response ->
            val body = response.body?.string().orEmpty()
            // Malformed JSON throws a JSONException, which the catch below turns into null.
            if (!response.isSuccessful || body.isBlank()) null else JSONObject(body)
        }
    } catch (e: Exception) {
        Log.e("SERIES_LOGO", "Erreur fetch: ${e.message}")
        null
    }
}

class MovieFragmentInfoLoader(val logoupdate: MovieFragment, val request: MutableMap<String, String>?, val pnel_id: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val r0 = withContext(Dispatchers.IO, LogoFetcher(logoupdate, pnel_id, null, 1)) as JSONObject?
        if (r0 != null) {
            MovieFragment.bindInfo(logoupdate, request, r0)
        }
        // Opens the info screen whenever a map was given, even if the fetch returned null and
        // nothing was bound.
        if (request != null) logoupdate.openMovieInfo(request)
    }
}

class MovieInfoCurrentLoader(val movieFragment: MovieFragment, val expectedId: String, val targetMap: MutableMap<String, String>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val r0 = withContext(Dispatchers.IO, LogoFetcher(movieFragment, expectedId, null, 2)) as JSONObject?
        // Only bind when the fragment still shows the stream that was requested.
        if (r0 != null && movieFragment.streamId == expectedId) {
            MovieFragment.bindInfo(movieFragment, targetMap, r0)
        }
    }
}
