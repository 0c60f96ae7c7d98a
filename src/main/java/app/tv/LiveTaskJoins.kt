package app.tv

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bridatia.tv.myandroidtv.Home
import com.bridatia.tv.myandroidtv.MenuActivity
import com.bridatia.tv.myandroidtv.MovieInfoActivity
import com.bridatia.tv.myandroidtv.PlaylistsActivity
import com.bridatia.tv.myandroidtv.TmdbInfoHelper
import com.bridatia.tv.myandroidtv.WelcomeActivity
import java.net.URLEncoder
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import okhttp3.Request
import org.json.JSONObject

// LiveCoroutineTask's names for members the screens hold under other names, and its task blocks.

/** The fragment a menu task shows (tasks 5 and 6): a MovieFragment or SeriesFragment. */
typealias MenuSection = MenuFragment

// Tasks 5/6: the menu gives the focus back to the fragment, as MenuActivity.restoreFocus does.
fun MenuActivity.clearSelection() = clearMenuFocus()
fun MenuActivity.closeMenu() = disableMenuFocus()
fun MenuActivity.showPanel(fragment: MenuFragment) = showFragment(fragment)

// Tasks 8-10: the playlists screen's refresh (the registry answer) and rebuild.
fun PlaylistsActivity.playlistKey(item: Any?): String = PlaylistsActivity.describePlaylist(this, item)
suspend fun PlaylistsActivity.refreshPlaylists(): Int = PlaylistsActivity.registerAndLoadPlaylists(this)
fun PlaylistsActivity.rebuildPlaylists(forceReloadCurrent: Boolean) = PlaylistsActivity.reloadPlaylists(this, forceReloadCurrent)
var PlaylistsActivity.isRefreshing: Boolean
    get() = reloadPending
    set(value) { reloadPending = value }

// Task 16: the code typed on the remote pad.
suspend fun WelcomeActivity.handleInput(code: String) = activateDevice(code)

// Task 3: the home header's series preview.
val Home.currentItemKey: String get() = currentPreviewId
var Home.isPlayerStopped: Boolean
    get() = !previewActive
    set(value) { previewActive = !value }

// Task 7: the movie info screen's views and steps.
val MovieInfoActivity.txtTitle: TextView get() = titleText
val MovieInfoActivity.txtReleaseDate: TextView get() = releaseDateText
val MovieInfoActivity.txtDuration: TextView get() = durationText
val MovieInfoActivity.txtGenre: TextView get() = genreText
val MovieInfoActivity.txtDescription: TextView get() = descriptionText
val MovieInfoActivity.imgBackdrop: ImageView get() = backdropImage
val MovieInfoActivity.recommendationKeys: ArrayList<String> get() = recommendationTitles
fun MovieInfoActivity.updateInfoVisibility(hasRelease: Boolean, hasDuration: Boolean, hasGenre: Boolean) =
    updateSeparators(hasRelease, hasDuration, hasGenre)
fun MovieInfoActivity.showLogo(url: String) = loadLogo(url)
fun MovieInfoActivity.showTitleFallback() = hideLogo()
fun MovieInfoActivity.hideRecommendations() = resetRecommendations()
/** Lays the screen out again after the texts and images changed. */
fun MovieInfoActivity.refreshLayout() {
    findViewById<View>(android.R.id.content)?.requestLayout()
}
var PosterAdapter3.isLoading: Boolean
    get() = showPlaceholders
    set(value) { showPlaceholders = value }

/** The movietmdb recommendations fetch, run on its own thread. */
typealias MovieRecommendationsFetch = app.TmdbFetchTask

/** Task 1: one popular-movie entry looked up on the metadata server, as PopularMovies does. */
object JsonItemLoader {
    operator fun invoke(entry: JSONObject, completion: Continuation<*>?, kind: Int): suspend CoroutineScope.() -> Pair<String, String>? = {
        TmdbInfoHelper.fetch(
            context = null,
            typePath = "movie",
            title = entry.optString("n"),
            iptvTitle = null,
            genres = entry.optString("genres"),
            language = "fr",
            allowRefresh = entry.optBoolean("rf"),
        )
    }
}

/**
 * Task 3: the first playable episode of a series (get_series_info), as (episode id, extension), or
 * null; the same lookup SeriesInfoFetcher makes for the series fragment.
 */
object HomeSeriesLookup {
    operator fun invoke(home: Home, seriesId: String, completion: Continuation<*>?, kind: Int): suspend CoroutineScope.() -> Any? = {
        try {
            val url = AppConfig.baseUrl + "&action=get_series_info&series_id=" + URLEncoder.encode(seriesId, "UTF-8")
            AppConfig.httpClient.newCall(Request.Builder().url(url).get().build()).execute().use { response ->
                val text = response.body?.string().orEmpty()
                if (!response.isSuccessful || text.isBlank()) return@use null
                val seasons = JSONObject(text).optJSONObject("episodes") ?: return@use null
                var first: KeyValuePair? = null
                for (key in seasons.keys()) {
                    val episode = seasons.optJSONArray(key)?.optJSONObject(0) ?: continue
                    val id = episode.optString("id").takeIf { it.isNotBlank() && it != "null" } ?: continue
                    val ext = episode.optString("container_extension").takeIf { it.isNotBlank() && it != "null" } ?: "mp4"
                    first = KeyValuePair(id, ext)
                    break
                }
                first
            }
        } catch (e: Exception) {
            android.util.Log.e("SERIES_PREVIEW", "getFirstEpisodeForPreview error", e)
            null
        }
    }
}

/** Task 7's logo step: the movie logo looked up from its tmdb id (SuspendTask.kt's loadMovieLogo). */
object SuspendTask {
    operator fun invoke(movieItem: MutableMap<String, Any?>?, activity: MovieInfoActivity, tmdbId: String, completion: Continuation<*>?, kind: Int): suspend CoroutineScope.() -> Unit = {
        activity.loadMovieLogo(movieItem, tmdbId)
    }
}

/** Task 9: the CMS deleteplylist request; its body. */
object PlaylistDeleteRequest {
    operator fun invoke(playlistId: String, activity: PlaylistsActivity, completion: Continuation<*>?): suspend CoroutineScope.() -> String = {
        PlaylistDeleteTask(playlistId, activity).run()
    }
}

/** Rating, director and first cast names added under a plot text (movie and series info screens). */
object DetailsBinder {
    fun bindCredits(description: TextView, release: TextView, rating: String, cast: String, director: String) {
        val isFr = AppConfig.language.ifBlank { Locale.getDefault().language }.lowercase().startsWith("fr")
        val parts = ArrayList<String>()
        rating.trim().toDoubleOrNull()?.takeIf { it > 0.0 }?.let { parts.add("★ " + String.format(Locale.US, "%.1f", it) + "/10") }
        director.trim().takeIf { it.isNotBlank() && it != "null" }?.let { parts.add((if (isFr) "Réalisateur : " else "Director: ") + it) }
        cast.split(",").map { it.trim() }.filter { it.isNotBlank() && it != "null" }.take(3)
            .takeIf { it.isNotEmpty() }?.let { parts.add((if (isFr) "Avec : " else "Cast: ") + it.joinToString(", ")) }
        if (parts.isEmpty()) return
        val plot = description.text.toString()
        description.text = if (plot.isBlank()) parts.joinToString("  ·  ") else plot + "\n\n" + parts.joinToString("  ·  ")
    }
}
