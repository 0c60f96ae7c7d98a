/*
 * Fetches a series' detail JSON off the main thread, stores its info, seasons and episodes
 * sections on the activity, then fills the title, year and season count, genre, rating, backdrop
 * and logo views. The season list shared with the activity's adapter is then rebuilt from the
 * episode keys. The adapter is notified, and the saved selection is clamped and applied, with
 * focus posted to the list. The logo lookup runs as its own coroutine in the activity's lifecycle
 * scope, so it can finish after the seasons appear. Code after the IO switch touches views
 * directly, so the caller's dispatcher must allow UI updates.
 */
package app.tv

import android.util.Log
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.Baydeck.Baytv.R
import com.bumptech.glide.Glide
import com.bridatia.tv.myandroidtv.SeasonsActivity
import java.net.URLEncoder
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

object SeasonsLoadCoroutine {

    /** The coroutine block SeasonsActivity launches: (activity, seriesId, completion, kind) loads the seasons. */
    operator fun invoke(activity: SeasonsActivity, seriesId: String, completion: Continuation<*>?, kind: Int): suspend CoroutineScope.() -> Unit = {
        loadSeasons(activity, seriesId)
    }

    /** A rating out of 10 with one decimal ("7.46" gives "7.5"); blank, non-numeric or zero gives "". */
    fun formatRating(raw: String): String {
        val value = raw.trim().replace(',', '.').toDoubleOrNull() ?: return ""
        // Locale.US keeps a dot as the decimal separator; negative values also give "".
        return if (value > 0.0) String.format(Locale.US, "%.1f", value) else ""
    }

    suspend fun loadSeasons(activity: SeasonsActivity, seriesId: String) {
        val seasons = activity.seasons

        // A null result returns here before the season list is cleared, so the views and the
        // previous seasons stay as they were.
        val json = withContext(Dispatchers.IO) { AsyncLoadTask(activity, seriesId, 10).invoke(this) as JSONObject? }
        Log.e("SEASONS_DEBUG", "json = $json")
        if (json == null) return

        // Stored on the activity because the season-building step below reads them again; a
        // missing key leaves the field null.
        activity.seriesJson = json.optJSONObject("info")
        activity.seasonArray = json.optJSONArray("seasons")
        activity.episodesObject = json.optJSONObject("episodes")

        Log.e("SEASONS_DEBUG", "serieInfo = ${activity.seriesJson}")
        Log.e("SEASONS_DEBUG", "serieSeasons length = ${activity.seasonArray?.length() ?: -1}")
        Log.e("SEASONS_DEBUG", "episodesObject = ${activity.episodesObject}")

        val info = activity.seriesJson
        if (info != null) {
            // The filter also drops the literal text "null", which optString yields for JSON null;
            // only then does the intent extra take over.
            val serieName = info.optString("name").takeUnless { it.isBlank() || it == "null" }
                ?: activity.intent.getStringExtra("series_name") ?: ""
            val serieGenre = info.optString("genre").takeUnless { it.isBlank() || it == "null" } ?: ""
            val serieYear = SeasonsActivity.extractYear(
                info.optString("releaseDate").takeUnless { it.isBlank() || it == "null" }
                    ?: info.optString("releasedate") ?: ""
            )
            // backdrop_path may be a single URL or an array of URLs
            val serieBackdrop = when (val backdropField = info.opt("backdrop_path")) {
                is JSONArray -> {
                    (0 until backdropField.length())
                        .firstNotNullOfOrNull { i ->
                            (backdropField.optString(i) ?: "").takeUnless { it.isBlank() || it == "null" }
                        }
                }
                is String -> backdropField.takeUnless { it.isBlank() || it == "null" }
                else -> null
            } ?: activity.intent.getStringExtra("series_backdrop") ?: ""

            // The count checks keys "1" to n, where n is the seasons array length; with 3 seasons
            // and episodes keyed 1, 2 and 4, it gives 2, because key 4 is never checked.
            val seasonArr = activity.seasonArray
            val episodesObj = activity.episodesObject
            // Only seasons that actually have episodes are counted
            val seasonsCount = if (seasonArr != null && episodesObj != null) {
                (1..seasonArr.length()).count { idx ->
                    (episodesObj.optJSONArray(idx.toString())?.length() ?: 0) > 0
                }
            } else 0

            activity.txtTitle.text = TitleCleaner.cleanTitle(serieName).name

            // Year "2019" with 3 seasons gives "2019  3 seasons", or "saisons" when the language
            // starts with "fr". A blank year gives just "3 seasons".
            activity.txtYearAndSeasons.text = buildString {
                if (serieYear.isNotBlank()) {
                    // A blank configured language falls back to the device locale.
                    val lang = AppConfig.language.ifBlank { Locale.getDefault().language }
                    append("$serieYear  $seasonsCount ")
                    append(if (lang.lowercase().startsWith("fr")) "saisons" else "seasons")
                } else {
                    val lang = AppConfig.language.ifBlank { Locale.getDefault().language }
                    append("$seasonsCount ")
                    append(if (lang.lowercase().startsWith("fr")) "saisons" else "seasons")
                }
            }

            // "Drama / Crime, Mystery, Thriller" splits on both separators and keeps three parts:
            // "Drama, Crime, Mystery".
            activity.txtGenre.text = if (!serieGenre.isNullOrBlank() && serieGenre != "null") {
                serieGenre.split("/", ",")
                    .map { it.trim() }
                    .filter { it.isNotBlank() }
                    .take(3)
                    .joinToString(", ")
            } else ""

            val starsText = activity.findViewById<TextView>(R.id.txtFakeStars)
            run {
                val raw5 = info.optDouble("rating_5based", 0.0)
                val score10 = when {
                    raw5 > 5.0 -> raw5
                    raw5 > 0.0 -> raw5
                    else -> info.optString("rating").toDoubleOrNull()
                }
                // The shown text comes from the "rating" string; "8" gives "★ 8.0/10", and an
                // empty result clears the view.
                val scoreStr = formatRating(info.optString("rating"))
                starsText.text = if (scoreStr.isNotEmpty()) "★ $scoreStr/10" else ""
                starsText.setTextColor(0xFFFEEE5C.toInt())
            }

            // Clearing the drawable in the other branch keeps no image from an earlier load on
            // screen.
            if (!serieBackdrop.isBlank() && serieBackdrop != "null") {
                Glide.with(activity).load(serieBackdrop).centerCrop()
                    .into(activity.imgBackdrop)
            } else {
                activity.imgBackdrop.setImageDrawable(null)
            }

            // A blank normalized name skips the logo request; otherwise the name is URL-encoded
            // into the request path.
            val name = AppConfig.normalizeChannelName(serieName)
            if (name.isBlank()) {
                activity.showTitleInsteadOfLogo()
            } else {
                val fullUrl =  "http://api.example:8080/series/"+URLEncoder.encode(name,"UTF-8")
                // Launched separately so season building goes on without waiting; lifecycleScope
                // cancels it when the activity is destroyed.
                activity.lifecycleScope.launch {
                    val serieLogo = withContext(Dispatchers.IO) {
                        JsonFetchTask(fullUrl, activity, null).invokeSuspend(Unit) as JSONObject?
                    }
                    val logo = serieLogo?.optJSONObject("info")

                    // logos may be a single URL or an array of URLs
                    val logoField: Any? = logo?.opt("logos")
                    // As with the backdrop, the first non-blank, non-"null" entry wins.
                    val foundLogo = when (logoField) {
                        is JSONArray -> {
                            (0 until logoField.length())
                                .firstNotNullOfOrNull { i ->
                                    (logoField.optString(i) ?: "").takeUnless { it.isBlank() || it == "null" }
                                }
                        }
                        is String -> logoField.takeUnless { it.isBlank() || it == "null" }
                        else -> null
                    }

                    // A failed request, a missing "info" or no usable entry all fall back to the
                    // text title.
                    if (foundLogo != null) {
                        activity.loadLogo(foundLogo)
                    } else {
                        activity.showTitleInsteadOfLogo()
                    }
                }
            }
        }


        // Reached only after a successful fetch, even when "info" was absent.
        seasons.clear()

        if (activity.seasonArray != null && activity.episodesObject != null) {
            // Keys are kept only if they are positive integers. Sorting is numeric, so "10" comes
            // after "9" rather than after "1".
            val epObj = activity.episodesObject!!
            // Episode keys are season numbers; keep the positive ones in order
            epObj.keys()
                .asSequence()
                .filter { it.toIntOrNull()?.let { n -> n > 0 } ?: false }
                .sortedWith { a, b ->
                    val ai = a.toIntOrNull() ?: 1
                    val bi = b.toIntOrNull() ?: 1
                    ai.compareTo(bi)
                }
                .forEach { key ->
                    val eps = epObj.optJSONArray(key)
                    // Seasons with an empty or non-array value are skipped; each entry keeps the
                    // key string and its episode count.
                    if (eps != null && eps.length() > 0) {
                        seasons.add(mapOf(
                            "index" to key,
                            "nbepisodes" to eps.length()
                        ))
                    }
                }
        }
        // One full refresh, since the whole list was replaced.
        activity.seasonsAdapter.notifyDataSetChanged()

        // The saved index is clamped to the new list: 4 seasons and index 7 give 3, and an empty
        // list gives 0.
        val initialSeason = activity.selectedSeasonIndex.coerceIn(0, seasons.lastIndex.let { if (it < 0) 0 else it })
        SeasonsActivity.selectSeason(initialSeason,activity)
        // Posting delays focus until the RecyclerView has handled the data change.
        activity.rvSeasons.post { activity.focusSeason(initialSeason) }
    }
}
