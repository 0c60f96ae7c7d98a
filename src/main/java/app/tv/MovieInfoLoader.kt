/*
 * Fetches movie and series metadata off the main thread and either applies it to the Home screen
 * or opens MovieInfoActivity with it. Each loader is built for one source and one kind code. load
 * dispatches to a branch that runs FetchInfoCoroutine on the IO dispatcher, then updates Home's
 * views back on the calling context. The params map is shared state: the info branch writes the
 * fetched name, release date, season label, plot, backdrop and logo into it, and openMovieInfo
 * later reads those keys into intent extras. The companion adds a separate block that fetches the
 * panel's VOD info JSON for MovieInfoActivity.
 */
package app.tv

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.bridatia.tv.myandroidtv.Home
import com.bridatia.tv.myandroidtv.MovieInfoActivity
import android.util.Log
import java.net.URLEncoder
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import okhttp3.Request
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * home is the screen being updated, and params is the item's metadata map that fetched values are
 * written into. source is passed to FetchInfoCoroutine as the fetch target and is compared with
 * home.currentSeriesId to spot stale results.
 */
class MovieInfoLoader(
    private val home: Home,
    private val source: String,
    private val params: MutableMap<String, Any?>?,
    private val kind: Int
) {

    /**
     * Kinds 0 to 3 each have their own branch, and any other value, including KIND_OPEN_MOVIE,
     * fetches details and opens MovieInfoActivity.
     */
    suspend fun load() {
        when (kind) {
            KIND_LOGO -> loadLogo()
            KIND_INFO -> loadInfo()
            KIND_SERIES_LOGO -> applyLogoIfSeriesMatches()
            KIND_DETAILS -> loadDetails()
            else -> openMovieInfo()
        }
    }



    private suspend fun loadLogo() {
        // The result is cast to the type this kind yields, and the views are updated after
        // withContext has returned to the caller's context.
        val logo = withContext(Dispatchers.IO) {
            FetchInfoCoroutine(home, source, KIND_LOGO).invoke() as String?
        }
        if (!logo.isNullOrBlank()) {
            params?.put("logos", logo)
            home.loadTitleLogo(logo)
        } else {
            home.hideTitleLogo()
        }
    }

    private suspend fun loadInfo() {
        val json = withContext(Dispatchers.IO) {
            FetchInfoCoroutine(home, source, KIND_INFO).invoke() as JSONObject?
        }
        // Drops the response when home's current series id no longer equals source, so a slow
        // reply cannot overwrite the header of a newly selected series.
        if (json == null || home.currentSeriesId != source) return
        // Without an info object, the only visible change is that the title logo is hidden.
        val info = json.optJSONObject("info") ?: run {
            home.hideTitleLogo()
            return
        }

        // Loaded values are only written back into a mutable map
        val p = params as? MutableMap<String, Any?>
        // A blank name or the literal string "null" from the server falls back to the normalized
        // name already in params.
        val name = info.optString("name")
            .takeIf { it.isNotBlank() && it != "null" }
            ?: AppConfig.normalizeChannelName(params?.get("name")?.toString().orEmpty())
        home.headerTitle.text = TitleCleaner.extractDisplayName(name)
        p?.put("name", name)

        // The three key spellings are tried in order, and the last one is used even when it is
        // blank.
        val releaseDate = Home.formatReleaseDate(
            info.optString("releaseDate").takeIf { it.isNotBlank() && it != "null" }
                ?: info.optString("release_date").takeIf { it.isNotBlank() && it != "null" }
                ?: info.optString("releasedate")
        )
        // The label language comes from AppConfig.language, or from the device locale when that is
        // blank; any code starting with "fr" gets the French text.
        val labelReleaseDate = if (releaseDate.isNotBlank()) {
            val l = (AppConfig.language.takeIf { it.isNotBlank() } ?: java.util.Locale.getDefault().language)
                .lowercase(java.util.Locale.ROOT)
            (if (l.startsWith("fr")) "Date de sortie" else "Release date") + " : " + releaseDate
        } else ""
        home.releaseDateText.text = labelReleaseDate
        p?.put("releaseDate", releaseDate)

        val seasons = json.optJSONArray("seasons")
        // A missing or empty seasons array gives 0 and an empty label; five seasons in English
        // give "Number of seasons : 5".
        val seasonCount = if (seasons != null && seasons.length() > 0) seasons.length() else 0
        val labelSeasons = if (seasonCount > 0) {
            val l = (AppConfig.language.takeIf { it.isNotBlank() } ?: java.util.Locale.getDefault().language)
                .lowercase(java.util.Locale.ROOT)
            val lab = if (l.startsWith("fr")) "Nombre de saisons" else "Number of seasons"
            "$lab : $seasonCount"
        } else ""
        home.durationText.text = labelSeasons
        // The season label is stored under the duration key, which openMovieInfo later sends as
        // movie_duration.
        p?.put("duration", labelSeasons)

        val genreRaw = info.optString("genre").takeIf { it.isNotBlank() && it != "null" }
            ?.let { Home.formatGenres(it) }
            ?: params?.get("genre")?.toString()?.replace("null", "").orEmpty()
        // Keeps at most three pipe-separated genres, so "Action|Drama|Comedy|War" becomes "Action
        // | Drama | Comedy".
        home.genreText.text = genreRaw.split(*arrayOf("|"))
            .map { it.trim() }
            .take(3)
            .joinToString(" | ")

        // setMetaText receives the three texts just set, read back from their views.
        home.setMetaText(
            home.releaseDateText.text.toString(),
            home.durationText.text.toString(),
            home.genreText.text.toString()
        )

        // Plot falls back from the server's plot to the plot in params, then to the description in
        // params, and ends as an empty string, which clears the description view.
        val plot = info.optString("plot").takeIf { it.isNotBlank() && it != "null" }
            ?: params?.let { it["plot"]?.toString()?.takeIf { v -> v.isNotBlank() && v != "null" }
                ?: it["description"]?.toString()?.takeIf { v -> v.isNotBlank() && v != "null" }
            }.orEmpty()
        home.descriptionText.text = plot
        p?.put("plot", plot)

        home.updateCast(info)

        // The server's backdrop is used first, then the one in params; the image loads only when
        // the result is neither blank nor the string "null".
        val backdrop = Home.firstBackdrop(info)
            ?: Home.getBackdropPath(params)
        if (backdrop.isNotBlank() && backdrop != "null") {
            p?.put("backdrop_path", backdrop)
            ImageLoader2.with(home).o(backdrop).b().D(home.backdropImage)
        }

        val logo = Home.firstLogo(info)
        if (!logo.isNullOrBlank()) {
            p?.put("logos", logo)
            home.loadTitleLogo(logo)
        } else {
            // With no map, pm is an empty one, so provName is blank and the logo is hidden.
            val pm = p ?: params.orEmpty().toMutableMap()
            val provName = pm["name"]?.toString()?.trim().orEmpty()
            if (provName.isNotBlank()) {
                val normalized = AppConfig.normalizeChannelName(provName)
                if (!normalized.isBlank()) {
                    // The normalized name is URL-encoded into the series logo address that the
                    // follow-up loader uses as its source.
                    val encoded = URLEncoder.encode(normalized, "UTF-8")
                    val url = "http://epg.provider.example:8080/series/$encoded"
                    // The logo lookup is launched rather than awaited, so loadInfo returns at
                    // once, and the view lifecycle scope cancels the lookup when the view is
                    // destroyed.
                    home.viewLifecycleOwner.lifecycleScope.launch {
                        MovieInfoLoader(home, url, pm, KIND_SERIES_LOGO).load()
                    }
                } else home.hideTitleLogo()
            } else home.hideTitleLogo()
        }
    }

    private suspend fun applyLogoIfSeriesMatches() {
        val logo = withContext(Dispatchers.IO) {
            FetchInfoCoroutine(home, source, KIND_SERIES_LOGO).invoke() as String?
        }
        // The logo is applied only if the item cached on home still has the same trimmed name as
        // this request; otherwise the result is dropped and the current logo is left alone.
        val currentName = home.cachedItems?.get("name")?.toString()?.trim().orEmpty()
        val targetName = params?.get("name")?.toString()?.trim().orEmpty()
        if (currentName == targetName) {
            if (!logo.isNullOrBlank()) {
                params?.put("logos", logo)
                home.loadTitleLogo(logo)
            } else {
                home.hideTitleLogo()
            }
        }
    }

    private suspend fun loadDetails() {
        val json = withContext(Dispatchers.IO) {
            FetchInfoCoroutine(home, source, KIND_DETAILS).invoke() as JSONObject?
        }
        // This is the same stale check as in loadInfo: details are applied only while source is
        // still the current series id.
        if (json != null && home.currentSeriesId == source) {
            Home.populateDetails(home, params ?: emptyMap(), json)
        }
    }

    /**
     * This branch has no stale check, and the activity starts even when the fetch returns null,
     * using whatever params holds.
     */
    private suspend fun openMovieInfo() {
        val json = withContext(Dispatchers.IO) {
            FetchInfoCoroutine(home, source, KIND_OPEN_MOVIE).invoke() as JSONObject?
        }
        val p = params
        if (json != null) Home.populateDetails(home, p ?: emptyMap(), json)

        val intent = Intent(home.requireContext(), MovieInfoActivity::class.java)
        // The stream id keeps only the part before the first dot, so "1234.mkv" gives "1234", and
        // no map gives an empty id.
        val streamId = p?.get("stream_id")?.toString()?.substringBefore(".") ?: ""
        val title = AppConfig.normalizeChannelName(p?.get("name")?.toString().orEmpty())
        // Missing values and the literal "null" become empty strings; tmdb_id alone keeps a blank
        // value.
        val tmdbId = p?.get("tmdb_id")?.toString()?.takeIf { it != "null" } ?: ""
        val releaseDate = p?.get("releaseDate")?.toString()
            ?.takeIf { it.isNotBlank() && it != "null" } ?: ""
        val duration = p?.get("duration")?.toString()
            ?.takeIf { it.isNotBlank() && it != "null" } ?: ""
        val genre = p?.get("genre")?.toString()
            ?.takeIf { it.isNotBlank() && it != "null" } ?: ""
        val plot = listOf("plot", "description")
            .mapNotNull { k -> p?.get(k)?.toString()?.takeIf { it.isNotBlank() && it != "null" } }
            .firstOrNull().orEmpty()
        val backdrop = Home.getBackdropPath(p)
        // A logo stored as a list gives its first entry, and a logo stored as a string, as the
        // loaders above write it, is used directly; any other type gives an empty URL.
        val logoUrl = when (val ll = p?.get("logos")) {
            is List<*> -> ll.firstOrNull()?.toString().orEmpty()
            is String -> ll ?: ""
            else -> ""
        }
        val poster = p?.get("stream_icon")?.toString() ?: ""
        val ext = p?.get("container_extension")?.toString()?.trim() ?: ""

        intent.putExtra("tmdb_id", tmdbId)
        intent.putExtra("stream_id", streamId)
        intent.putExtra("extension", ext)
        intent.putExtra("movie_name", title)
        intent.putExtra("movie_release", releaseDate)
        intent.putExtra("movie_duration", duration)
        intent.putExtra("movie_genre", genre)
        intent.putExtra("movie_plot", plot)
        intent.putExtra("movie_backdrop", backdrop)
        intent.putExtra("movie_logo", logoUrl)
        intent.putExtra("movie_poster", poster)
        // The trailer id comes from home.trailerUrl, not from params.
        intent.putExtra("youtube_trailer_id", home.trailerUrl)
        home.startActivity(intent)
    }

    companion object {
        /**
         * LiveCoroutineTask's called form (activity, vodId, completion, kind): a block returning the
         * panel's get_vod_info JSON for vodId, or null on a failed status, a blank body or an error.
         */
        operator fun invoke(activity: MovieInfoActivity, vodId: String, completion: Continuation<*>?, kind: Int): suspend CoroutineScope.() -> JSONObject? = {
            try {
                // The vod id is URL-encoded before it is appended to the panel API URL from
                // AppConfig.
                val url = AppConfig.apiUrl + "&action=get_vod_info&vod_id=" + URLEncoder.encode(vodId, "UTF-8")
                // execute is a blocking OkHttp call made on whichever dispatcher runs the block,
                // and use closes the response even if JSONObject throws.
                activity.httpClient.newCall(Request.Builder().url(url).get().build()).execute().use { response ->
                    val body = response.body?.string().orEmpty()
                    if (!response.isSuccessful || body.isBlank()) null else JSONObject(body)
                }
            } catch (e: Exception) {
                // Any failure, including malformed JSON, is logged and becomes null.
                Log.e("MOVIE_INFO", "Erreur fetch: ${e.message}")
                null
            }
        }

        /**
         * These kind codes are accepted by load and passed on to FetchInfoCoroutine.
         * KIND_OPEN_MOVIE has no case of its own in load's when and reaches openMovieInfo through
         * the else branch.
         */
        const val KIND_LOGO = 0
        const val KIND_INFO = 1
        const val KIND_SERIES_LOGO = 2
        const val KIND_DETAILS = 3
        const val KIND_OPEN_MOVIE = 4
    }
}
