/*
 * Fills a series detail screen, its recommendation row and its title logo, choosing one of three
 * jobs from the mode given at construction. Each job fetches JSON off the main thread with
 * Dispatchers.IO, then writes fields, views and lists on the activity from the calling coroutine.
 * The details job starts a second instance of this class in logo mode once a usable title is
 * known, passing the lookup URL in place of the series id. Empty or missing JSON values fall back
 * to intent extras or hide the related view.
 */
package app.tv

import android.view.View
import android.widget.TextView
import app.tv.AppConfig.Companion.normalizeChannelName
import app.tv.TitleCleaner.extractDisplayName
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bridatia.tv.myandroidtv.SerieInfoActivity
import java.net.URLEncoder
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray

/**
 * Three-in-one loader: series details, recommendations and the logo lookup.
 */
class SerieInfoLoader(
    private val activity: SerieInfoActivity,
    private val seriesId: String,
    private val mode: Int,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {

    /**
     * Implementing the suspend function type lets an instance be handed straight to a coroutine
     * builder; the scope argument is ignored.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = load()

    companion object {
        const val MODE_SERIES_DETAILS = 0
        const val MODE_RECOMMENDATIONS = 1
        const val MODE_LOGO = 2
    }

    /**
     * Any mode other than 0 or 1 falls through to the logo lookup.
     */
    suspend fun load() {
        when (mode) {
            MODE_SERIES_DETAILS -> loadSeriesDetails()
            MODE_RECOMMENDATIONS -> loadRecommendations()
            else -> loadLogo()
        }
    }

    // MODE_SERIES_DETAILS
    private suspend fun loadSeriesDetails() {
        // A null response returns before any activity state is touched, so earlier values stay on
        // screen.
        val response = withContext(Dispatchers.IO) { SeriesInfoLoader(activity, seriesId, 0).load() }
        if (response == null) return
        activity.watchingSeriesProfile = response
        activity.seriesInfo = response.optJSONObject("info")
        activity.seasons = response.optJSONArray("seasons")
        val episodes = response.optJSONObject("episodes")

            // Choix de la saison initiale : la plus petite clé numérique positive
            // (la clé "0" est ignorée), "1" à défaut.
            fun firstRealSeasonKey(): String =
                episodes?.keys()?.asSequence()?.filter { (it?.toIntOrNull() ?: -1) > 0 }
                    ?.minByOrNull { it.toInt() } ?: "1"

            // The first season shown is the smallest positive numeric key: keys "0", "3" and "2"
            // give "2". Non-numeric keys are skipped, and with no usable key "1" is tried, which
            // may yield null.
            activity.episodes = episodes?.optJSONArray(firstRealSeasonKey())

            // Saison "0" non vide → menu principal visible, sinon masqué
            val bonusEpisodes = episodes?.optJSONArray("0")?.takeIf { it.length() > 0 }

            // Bonus episodes are stored only when season "0" has at least one entry; otherwise the
            // field is set to null.
            activity.watchingEpisodes = bonusEpisodes

            activity.primaryMenu?.visibility = if (bonusEpisodes != null) View.VISIBLE else View.GONE
            activity.updatePlayLabel()

            val seriesInfo_local = activity.seriesInfo
            if (seriesInfo_local != null) {
                // For name, plot, genre and release date, the text "null" counts as missing, the
                // same as a blank value.
                val name = seriesInfo_local.optString("name").takeIf { it.isNotBlank() && it != "null" }
                    ?: activity.intent.getStringExtra("series_name").orEmpty()
                val plot = seriesInfo_local.optString("plot").takeIf { it.isNotBlank() && it != "null" }
                    ?: activity.intent.getStringExtra("series_plot").orEmpty()
                val genre = seriesInfo_local.optString("genre").takeIf { it.isNotBlank() && it != "null" }
                    .orEmpty()
                val releaseDate = seriesInfo_local.optString("releaseDate").takeIf { it.isNotBlank() && it != "null" }
                    ?: seriesInfo_local.optString("releasedate")
                // The year is the first run of four digits, so "2019-05-12" gives "2019"; a date
                // with no such run leaves the year line empty.
                val releaseYear = if (releaseDate.isNotBlank() && releaseDate != "null") {
                    Regex("(\\d{4})").find(releaseDate)?.groupValues?.getOrNull(1).orEmpty()
                } else ""

                // An empty app language setting falls back to the device locale; only a code
                // starting with "fr" switches the labels to French.
                val appLang = AppConfig.language.ifBlank { Locale.getDefault().language }
                val isFr = appLang.lowercase().startsWith("fr")

                // Only season ids 1 up to the length of the seasons array are checked. With three
                // seasons and non-empty episode lists under "1" and "3", the count is 2.
                val multiEpisodeSeasons = run {
                    val profile = activity.watchingSeriesProfile
                    val seasons = activity.seasons
                    val episodesById = profile?.optJSONObject("episodes")
                    if (seasons == null || episodesById == null) {
                        0
                    } else (1..seasons.length()).count { sid ->
                        (episodesById.optJSONArray(sid.toString())?.length() ?: 0) > 0
                    }
                }

                // Keeps at most three non-blank genres, so "Drama/ Crime /Mystery/Thriller"
                // becomes "Drama / Crime / Mystery".
                val genreTwo = if (genre.isNotBlank() && genre != "null") {
                    genre.split("/").map { it.trim() }.filter { it.isNotBlank() }.take(3).joinToString(" / ")
                } else ""

                activity.titleText.text = extractDisplayName(name)
                // The plot is written before updateCredits runs, because that method appends the
                // credits to whatever text is already there.
                activity.descriptionText.text = when {
                    plot.isBlank() -> ""
                    plot.length > 270 -> plot.substring(0, 270) + " ..."
                    else -> plot
                }
                updateCredits(
                    activity.descriptionText,
                    activity.releaseDateText,
                    seriesInfo_local.optString("rating"),
                    seriesInfo_local.optString("cast").takeIf { it.isNotBlank() } ?: seriesInfo_local.optString("actors"),
                    seriesInfo_local.optString("director"),
                )
                // The three info lines are set before updateSeparators so that it receives whether
                // each one ended up non-empty.
                activity.releaseDateText.text = if (releaseYear.isNotBlank()) "${if (isFr) "Date de sortie" else "Release date"} : $releaseYear" else ""
                activity.durationText.text = if (multiEpisodeSeasons > 0) "${if (isFr) "Saisons" else "Seasons"} : $multiEpisodeSeasons" else ""
                activity.genreText.text = if (genreTwo.isNotBlank()) "Genre : $genreTwo" else ""
                activity.updateSeparators(
                    activity.releaseDateText.text.isNotBlank(),
                    activity.durationText.text.isNotBlank(),
                    activity.genreText.text.isNotBlank(),
                )

                val backdropPath = seriesInfo_local.opt("backdrop_path")
                // A backdrop array gives its first usable entry and a string is used as is. Any
                // other type, or no usable value, falls back to the intent extra.
                val baseBackdrop = when (backdropPath) {
                    is JSONArray -> (0 until backdropPath.length())
                        .mapNotNull { backdropPath.optString(it).takeIf { v -> v.isNotBlank() && v != "null" } }
                        .firstOrNull()
                    is String -> backdropPath.takeIf { it.isNotBlank() && it != "null" }
                    else -> null
                } ?: activity.intent.getStringExtra("series_backdrop").orEmpty()

                activity.pendingLabel = baseBackdrop

                if (baseBackdrop.isNotBlank() && baseBackdrop != "null") {
                    Glide.with(activity)
                        .load(baseBackdrop)
                        .centerCrop()
                        .into(activity.backdropImage)
                } else {
                    activity.backdropImage.setImageDrawable(null)
                }

                // A title that normalizes to blank cannot be looked up, so the text title is shown
                // instead of a logo.
                val cleanedTitle = normalizeChannelName(name)
                if (cleanedTitle.isBlank()) {
                    activity.showTitleInsteadOfLogo()
                } else {
                    val encodedTitle = URLEncoder.encode(cleanedTitle, "UTF-8")
                    val url = "http://metadata.example:8080/series/$encodedTitle"
                    // The logo lookup is launched on the activity's lifecycle scope rather than
                    // awaited, so this method returns without waiting for it.
                    activity.lifecycleScope.launch { SerieInfoLoader(activity, url, MODE_LOGO).load() }
                }
            }
    }

    // MODE_RECOMMENDATIONS
    private suspend fun loadRecommendations() {
        // Entries are appended to the activity's own list, and this method never clears it first.
        val recommendationList = activity.recommendations

        val response = withContext(Dispatchers.IO) { SeriesInfoLoader(activity, seriesId, 1).load() }
        if (response == null) {
            activity.resetRecommendations()
            return
        }

        val serieInfo = response.optJSONObject("info")

        // Full recommendation objects take priority. An entry is kept only when it has both a
        // title (falling back to "name") and a poster path.
        val recommendationsBase = serieInfo?.optJSONArray("recommendations_base")
        if (recommendationsBase != null && recommendationsBase.length() > 0) {
            for (index in 0 until recommendationsBase.length()) {
                val recommendation = recommendationsBase.optJSONObject(index) ?: continue

                val title = recommendation.optString("title").ifBlank {
                        recommendation.optString("name")
                    }.trim()

                val posterPath = recommendation.optString("poster_path").trim()

                if (title.isNotBlank() && posterPath.isNotBlank()) {
                    recommendationList.add(
                        mapOf(
                                "name" to title,
                                "stream_icon" to posterPath,
                                "rating" to recommendation.optString("vote_average"),
                                "plot" to recommendation.optString("overview")
                            )
                    )
                }
            }

            // The title-only list is consulted only when this first source leaves the list empty
            // after duplicates are removed.
            removeDuplicateRecommendations(recommendationList)

            if (recommendationList.isNotEmpty()) {
                showRecommendations()
                return
            }
        }

        val recommendationsByTitle = serieInfo?.optJSONArray("recommendations_by_title")

        if (recommendationsByTitle != null && recommendationsByTitle.length() > 0) {
            for (index in 0 until recommendationsByTitle.length()) {
                val title = recommendationsByTitle.optString(index).trim()

                if (title.isNotBlank()) {
                    // Title-only recommendations have no artwork of their own, so each one reuses
                    // the current series' poster.
                    val currentPosterPath = activity.intent.getStringExtra("series_poster").orEmpty()
                    recommendationList.add(
                        mapOf(
                                "name" to title,
                                "stream_icon" to currentPosterPath,
                                "rating" to "",
                                "plot" to ""
                            )
                    )
                }
            }

            removeDuplicateRecommendations(recommendationList)

            if (recommendationList.isNotEmpty()) {
                showRecommendations()
                return
            }
        }

        // Reached when the response has no info object or neither source produced an entry.
        activity.resetRecommendations()
    }

    // MODE_LOGO
    private suspend fun loadLogo() {
        val response = withContext(Dispatchers.IO) { LogoLoader(seriesId, activity).load() }
        val info = response?.optJSONObject("info")
        val logos = info?.opt("logos")

        // Like the backdrop: the first usable array entry, a usable string, or null for any other
        // type.
        val logoUrl: String? = when (logos) {
                is JSONArray -> {
                    var detectedLogoUrl: String? = null

                    for (index in 0 until logos.length()) {
                        val value = logos.optString(index)
                        if (value.isNotBlank() && value != "null") {
                            detectedLogoUrl = value
                            break
                        }
                    }

                    detectedLogoUrl
                }
                is String -> logos.takeIf { it.isNotBlank() && it != "null" }
                else -> null
            }

        // A missing or blank logo shows the text title in its place.
        if (logoUrl.isNullOrBlank()) {
            activity.showTitleInsteadOfLogo()
            return
        }

        activity.loadLogo(logoUrl)
    }

    /**
     * Appends the credits under the plot: the rating out of 10, the director and at most three
     * cast names, each only when known. The release line is rewritten by the caller right after.
     */
    private fun updateCredits(description: TextView, release: TextView, rating: String, cast: String, director: String) {
        val isFr = AppConfig.language.ifBlank { Locale.getDefault().language }.lowercase().startsWith("fr")
        val parts = ArrayList<String>()
        // Ratings are rounded to one decimal with a dot separator, so "7.46" gives "★ 7.5/10";
        // zero, negative or non-numeric ratings are left out.
        rating.trim().toDoubleOrNull()?.takeIf { it > 0.0 }?.let { parts.add("★ " + String.format(Locale.US, "%.1f", it) + "/10") }
        director.trim().takeIf { it.isNotBlank() && it != "null" }?.let { parts.add((if (isFr) "Réalisateur : " else "Director: ") + it) }
        // Cast names come from a comma-separated string, so "A, B, null, C, D" gives "A, B, C".
        cast.split(",").map { it.trim() }.filter { it.isNotBlank() && it != "null" }.take(3)
            .takeIf { it.isNotEmpty() }?.let { parts.add((if (isFr) "Avec : " else "Cast: ") + it.joinToString(", ")) }
        if (parts.isEmpty()) return
        val plot = description.text.toString()
        // Credits are joined with a spaced dot; a blank plot is replaced by the credits instead of
        // being prefixed with empty lines.
        description.text = if (plot.isBlank()) parts.joinToString("  ·  ") else plot + "\n\n" + parts.joinToString("  ·  ")
    }

    private fun showRecommendations() {
        // The loading flag is cleared before the adapter is told the data changed.
        activity.recommendationsAdapter.loading = false
        activity.loadRecommendations(false)
        activity.recommendationsAdapter.notifyDataSetChanged()
    }

    private fun removeDuplicateRecommendations(recommendations: ArrayList<Map<String, Any?>>) {
        val uniqueNames = HashSet<String>()

        // Keeps the first item for each normalized name, so names that differ only in ways
        // normalizeChannelName removes count as duplicates.
        val uniqueRecommendations = recommendations.filter { item ->
                uniqueNames.add(normalizeChannelName(item["name"]?.toString().orEmpty()))
            }

        // The list is cleared and refilled in place, so the same list object held by the activity
        // keeps the result.
        recommendations.clear()
        recommendations.addAll(uniqueRecommendations)
    }
}
