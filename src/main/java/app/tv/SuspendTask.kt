/*
 * Extension functions run from coroutines to check a parental PIN and to fill screens with fetched
 * data. Network and disk-style lookups run inside withContext(Dispatchers.IO), and results are
 * then written back to views or to the caller's item maps. The PIN check shares the "bt_parental"
 * preferences for its failure counter, block deadline and sync flag, so the order of its reads and
 * writes matters. The search fillers merge API fields into the caller's LinkedHashMap and fall
 * back to values already in it, then call updateUI. The movie filler always calls updateUI; the
 * series filler does so only when its response is still current.
 */
package app.tv

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bridatia.tv.myandroidtv.LiveActivity
import com.bridatia.tv.myandroidtv.LiveAndEpgActivity
import com.bridatia.tv.myandroidtv.MovieInfoActivity
import com.bridatia.tv.myandroidtv.SearchActivity
import com.bridatia.tv.myandroidtv.SearchseriesActivity
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import org.json.JSONObject

/** Checks a parental PIN against the API, falls back to the stored PIN and tracks failed attempts. */
suspend fun BaseActivity.checkParentalPin(
    pin: String,
    dispatcher: ActionDispatcher
) {
    // A null result means undecided; only an API status of 200 or 429 settles it, and any other
    // outcome falls through to the stored-PIN check.
    var result: PinResult? = null
    val prefs = getSharedPreferences("bt_parental", Context.MODE_PRIVATE)
    // While a block is active, no PIN is checked
    if (prefs.getLong("blockedUntil", 0L) > java.lang.System.currentTimeMillis()) {
        // The block is reported on the main thread and the fail counter is left untouched while
        // the block lasts.
        withContext(Dispatchers.Main) { dispatcher.invoke(PinResult.BLOCKED) }
        return
    }
    // Exceptions from the sync or the fetch are swallowed, so a failed network call leaves result
    // null and the local PIN check takes over.
    try {
        // Ensure PIN synced at least once
        if (!prefs.getBoolean("synced", false)) ParentalControl.syncParentalPin(this@checkParentalPin)
        // Try API
        val json = ParentalControl.fetchParentalData("check/$pin")
        // status is null when the fetch returned no JSON, and 0 when the field is absent, so
        // neither matches 200 or 429.
        val status = json?.optInt("status", 0)
        // status can equal 200 only when json is non-null, which is why the non-null assertion
        // holds here.
        if (status == 200) result = if (json!!.optBoolean("valid", false)) PinResult.OK else PinResult.WRONG
        else if (status == 429) result = PinResult.BLOCKED
    } catch (_: Exception) {}
    // Fallback to stored PIN
    if (result == null) {
        val p = AppUtils.loadProfile(this@checkParentalPin)
        // A missing profile, a missing "parental" object or a missing "pin" field each yield the
        // same default PIN.
        val storedPin = p?.optJSONObject("parental")?.optString("pin", "1111") ?: "1111"
        result = if (pin == storedPin) PinResult.OK else PinResult.WRONG
    }
    // A correct PIN clears the failure count; a BLOCKED result from the API changes neither the
    // count nor the deadline.
    if (result == PinResult.OK) getSharedPreferences("bt_parental", Context.MODE_PRIVATE).edit().putInt("fails", 0).apply()
    else if (result == PinResult.WRONG) {
        // For example, a stored count of 4 gives f = 5, which sets blockedUntil to now + 900000
        // ms; the later putInt("fails", 0) on the same editor overrides the 5, so the counter
        // restarts after the block.
        val f = getSharedPreferences("bt_parental", Context.MODE_PRIVATE).getInt("fails", 0) + 1
        val editor = getSharedPreferences("bt_parental", Context.MODE_PRIVATE).edit().putInt("fails", f)
        // Five wrong attempts block the PIN for 15 minutes
        if (f >= 5) {
            editor.putLong("blockedUntil", java.lang.System.currentTimeMillis() + 15 * 60 * 1000).putInt("fails", 0)
        }
        editor.apply()
    }
    // result is non-null here because the fallback branch assigns it whenever the API did not.
    withContext(Dispatchers.Main) { dispatcher.invoke(result!!) }
}

suspend fun CoroutineScope.revealActionMenu(activity: LiveActivity, item: Map<String, Any?>) {
    // The pause acts as a debounce: if the caller cancels this job while focus is still moving,
    // nothing is fetched.
    delay(400)

    if (!isActive) return

    val streamId = item["stream_id"]?.toString().orEmpty()
    // Any suffix after the first dot is dropped, so "1234.ts" becomes "1234"; an empty id skips
    // the guide fetch.
    val cleanId = streamId.substringBefore(".")

    if (cleanId.isNotEmpty()) {
        // The loaded guide list, possibly null, is handed to the activity through this callback.
        val onLoaded = { data: ArrayList<Map<String, Any?>>? -> activity.storeEpgData(data) }
        withContext(Dispatchers.IO) {
            fetchDataFromUrl(cleanId, onLoaded)
        }
    }

    // The right zone fades in only when the action menu is hidden and the zone is not already
    // fully opaque.
    if (activity.layoutActionMenu.visibility != View.VISIBLE && activity.rightZone.alpha < 1f) {
        activity.rightZone.animate().alpha(1f).setDuration(300).start()
    }
}

suspend fun LiveAndEpgActivity.refreshEpgRows(
    epgList: List<Any?>,
    adapterPosition: Int,
    currentFocusedId: String
) {
    // The whole list is replaced and rebound, so every row is redrawn rather than animated
    // individually.
    liveRowAdapter.items = epgList
    liveRowAdapter.notifyDataSetChanged()

    (rvRows.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(adapterPosition, rowScrollOffset)

    // Posting defers the fade until after the scroll's layout pass, so the rows at adapterPosition
    // exist when the fade starts.
    rvRows.post(
        { widthFlow.animateAlphaEpgRows(adapterPosition, currentFocusedId) }
    )
}

suspend fun MovieInfoActivity.loadMovieLogo(
    movieItem: MutableMap<String, Any?>?,
    mName: String
) {
    // The logo lookup runs off the main thread; a null or blank URL counts as no logo.
    val logoUrl = withContext(Dispatchers.IO) { fetchMovieDetailFromApiLogo(mName) }
    if (!logoUrl.isNullOrBlank()) {
        // The URL is cached in movieItem under "logos" when the map is present; a null map only
        // skips the caching.
        movieItem?.put("logos", logoUrl)
        updateHeroLogo(logoUrl)
    } else {
        hideHeroLogo()
    }
}

/** Fills movie details and logos for the selected search result, then refreshes the UI. */
suspend fun SearchActivity.fillSearchMovieInfo(item: LinkedHashMap<String, Any?>, streamId: String) {
    // A null response skips every merge below, but updateUI still runs with the item unchanged.
    val infoJson: JSONObject? = withContext(Dispatchers.IO) { fetchMovieDetailFromApi(streamId) }
    if (infoJson != null) {
        val infoObj = infoJson.optJSONObject("info")
        val movieData = infoJson.optJSONObject("movie_data")
        var name = infoObj?.optString("name") ?: ""
        // The name is taken from "info", then "movie_data", then the name already in the item; the
        // literal text "null" counts as missing.
        if (name.isBlank() || name == "null") { name = movieData?.optString("name") ?: ""; if (name.isBlank() || name == "null") name = item["name"]?.toString() ?: "" }
        item["name"] = name
        var releaseDate = infoObj?.optString("releasedate") ?: ""
        if (releaseDate.isBlank() || releaseDate == "null") releaseDate = ""
        // The first four-digit run is taken as the year, so "2019-05-12" gives "2019".
        val year = if (releaseDate.isNotBlank() && releaseDate != "null") { val ym = java.util.regex.Pattern.compile("(\\d{4})").matcher(releaseDate); if (ym.find()) ym.group(1) ?: "" else "" } else ""
        val finalYear = if (year.isNotBlank()) year else (item["releaseDate"]?.toString()?.replace("null", "") ?: "")
        if (finalYear.isNotBlank()) item["releaseDate"] = finalYear
        var durationText = infoObj?.optString("duration") ?: ""
        if (durationText.isBlank() || durationText == "null") durationText = ""
        // Only an "H:M:S" value is reformatted, so "01:45:00" becomes "1h 45min"; other shapes, or
        // parts that are not numbers, are kept as written.
        if (durationText.isNotBlank() && durationText != "null") { val parts = durationText.split(":"); if (parts.size == 3) { val h = parts[0].toIntOrNull(); val m = parts[1].toIntOrNull(); if (h != null && m != null) durationText = String.format(Locale.getDefault(), "%dh %02dmin", h, m) } }
        if (durationText.isBlank()) durationText = item["duration"]?.toString()?.replace("null", "") ?: ""
        if (durationText.isNotBlank()) item["duration"] = durationText
        var genreRaw = infoObj?.optString("genre") ?: ""
        if (genreRaw.isBlank() || genreRaw == "null") genreRaw = ""
        // For example, "Action / Drama / Thriller" becomes "Action, Drama, Thriller"; at most four
        // genres are kept.
        val genreText = if (genreRaw.isNotBlank() && genreRaw != "null") genreRaw.split("/").map { it.trim() }.filter { it.isNotBlank() }.take(4).joinToString(", ") else (item["genre"]?.toString()?.replace("null", "") ?: "")
        if (genreText.isNotBlank()) item["genre"] = genreText
        var plot = infoObj?.optString("plot") ?: ""
        if (plot.isBlank() || plot == "null") plot = ""
        if (plot.isNotBlank() && plot != "null") { item["plot"] = plot }
        // Trailer
        var trailer = infoObj?.optString("youtube_trailer") ?: ""
        if (trailer.isBlank() || trailer == "null") trailer = ""
        trailerUrl = if (trailer.isNotBlank() && trailer != "null") trailer else ""
        var backdropUrl: String? = null
        // backdrop_path may be an array, where the first usable entry wins, or a single string;
        // any other type leaves it unset.
        infoObj?.let { info -> when (val bp = info.opt("backdrop_path")) { is org.json.JSONArray -> { for (i in 0 until bp.length()) { val url = bp.optString(i, ""); if (url.isNotBlank() && url != "null") { backdropUrl = url; break } } } is String -> if (bp.isNotBlank() && bp != "null") backdropUrl = bp } }
        if (backdropUrl == null) backdropUrl = backdropFallback(item)
        if (!backdropUrl.isNullOrBlank()) item["backdrop_path"] = backdropUrl
        val movieLogos = movieLogosFromInfo(infoObj)
        val tmdbId = infoObj?.optString("tmdb_id")?.takeIf { it.isNotBlank() && it != "null" } ?: ""
        if (!tmdbId.isNullOrBlank() && tmdbId != "null") item["tmdb_id"] = tmdbId
        // Logos found in the details take priority; the lookup below by tmdb_id runs only when
        // none were found.
        if (!movieLogos.isNullOrBlank()) {
            item["logos"] = movieLogos
        } else {
            // No logo in the details: look it up by TMDB id
            if (tmdbId.isNotBlank() && tmdbId != "null") {
                try {
                    val fbUrl = "http://metadata.example:8080/movietmdb/${java.net.URLEncoder.encode(tmdbId, "UTF-8")}"
                    val fbReq = okhttp3.Request.Builder().url(fbUrl).get().build()
                    // The request runs on the IO dispatcher. A failed response, an empty body or a
                    // parse error leaves "logos" unset, because the catch below swallows all
                    // exceptions.
                    withContext(Dispatchers.IO) { http.newCall(fbReq).execute().use { fbResp ->
                        val fbBody = fbResp.body?.string().orEmpty()
                        if (fbResp.isSuccessful && fbBody.isNotBlank()) {
                            val fbJson = JSONObject(fbBody)
                            val fbInfo = fbJson.optJSONObject("info")
                            val fbLogos = fbInfo?.let { movieLogosFromInfo(it) }
                            if (!fbLogos.isNullOrBlank()) item["logos"] = fbLogos
                        }
                    } }
                } catch (_: Exception) {}
            }
        }
    }
    updateUI(item)
}

/** Fills series details and logos for the selected search result, then refreshes the UI. */
suspend fun SearchseriesActivity.fillSearchSeriesInfo(item: LinkedHashMap<String, Any?>, streamId: String) {
    // This lookup bypasses any cached detail, as the Fresh suffix of the call suggests; the result
    // is discarded if the user picked another series while it ran.
    val infoJson: JSONObject? = withContext(Dispatchers.IO) { fetchSeriesDetailFromApiFresh(streamId) }
    // A stale or missing response skips both the merge and updateUI.
    if (infoJson != null && currentSelectedStreamId == streamId) {
        val infoObj = infoJson.optJSONObject("info")
        if (infoObj != null) {
            // Name
            var name = infoObj.optString("name").takeIf { it.isNotBlank() && it != "null" } ?: item["name"]?.toString() ?: ""
            item["name"] = name

            // Year
            var releaseDate = infoObj.optString("releaseDate").takeIf { it.isNotBlank() && it != "null" }
                ?: infoObj.optString("release_date").takeIf { it.isNotBlank() && it != "null" }
                ?: infoObj.optString("releasedate").orEmpty()
            // The year is taken from the first four-digit run, after trying the "releaseDate",
            // "release_date" and "releasedate" keys in that order.
            val year = if (releaseDate.isNotBlank() && releaseDate != "null") { val ym = java.util.regex.Pattern.compile("(\\d{4})").matcher(releaseDate); if (ym.find()) ym.group(1) ?: "" else "" } else ""
            if (year.isNotBlank()) item["releaseDate"] = year

            // Seasons count (stored in duration)
            val seasons = infoJson.optJSONArray("seasons")
            val seasonCount = seasons?.length() ?: 0
            // The season count is stored in the "duration" slot, for example "3 Seasons"; with no
            // seasons the old duration stays.
            val seasonsText = if (seasonCount > 0) "$seasonCount Seasons" else ""
            if (seasonsText.isNotBlank()) item["duration"] = seasonsText

            // Genre
            var genreText = infoObj.optString("genre").orEmpty()
            if (genreText.isBlank() || genreText == "null") genreText = ""
            val finalGenre = if (genreText.isNotBlank() && genreText != "null") {
                // Up to three genres are kept and joined with " / ", unlike the movie screen.
                genreText.split("/").map { it.trim() }.filter { it.isNotBlank() }.take(3).joinToString(" / ")
            } else item["genre"]?.toString()?.replace("null", "") ?: ""
            if (finalGenre.isNotBlank()) item["genre"] = finalGenre

            // Plot
            var plot = infoObj.optString("plot").takeIf { it.isNotBlank() && it != "null" }
                ?: item["plot"]?.toString()?.takeIf { it.isNotBlank() && it != "null" }
                ?: item["description"]?.toString()?.takeIf { it.isNotBlank() && it != "null" } ?: ""
            if (plot.isNotBlank()) item["plot"] = plot

            // Backdrop
            var backdropUrl: String? = null
            when (val bp = infoObj.opt("backdrop_path")) {
                is org.json.JSONArray -> { for (i in 0 until bp.length()) { val url = bp.optString(i, ""); if (url.isNotBlank() && url != "null") { backdropUrl = url; break } } }
                is String -> if (bp.isNotBlank() && bp != "null") backdropUrl = bp
            }
            if (backdropUrl == null) backdropUrl = backdropFallback(item)
            // A backdrop is kept from the API, or otherwise from backdropFallback(item).
            if (!backdropUrl.isNullOrBlank() && backdropUrl != "null") item["backdrop_path"] = backdropUrl

            // Logos
            val seriesLogos = fetchSeriesLogosFromInfo(infoObj)
            if (!seriesLogos.isNullOrBlank()) {
                item["logos"] = seriesLogos
            } else {
                // No logo in the details: look it up by series name
                val itemName = item["name"]?.toString() ?: ""
                if (itemName.isNotBlank()) {
                    try {
                        val fbUrl = "http://metadata.example:8080/series/${java.net.URLEncoder.encode(itemName, "UTF-8")}"
                        val fbReq = okhttp3.Request.Builder().url(fbUrl).get().build()
                        // Any failure in this lookup is swallowed and the item keeps no logo.
                        withContext(Dispatchers.IO) { http.newCall(fbReq).execute().use { fbResp ->
                            val fbBody = fbResp.body?.string().orEmpty()
                            if (fbResp.isSuccessful && fbBody.isNotBlank()) {
                                val fbJson = org.json.JSONObject(fbBody)
                                val fbInfo = fbJson.optJSONObject("info")
                                val fbLogos = fbInfo?.let { fetchSeriesLogosFromInfo(it) }
                                if (!fbLogos.isNullOrBlank()) item["logos"] = fbLogos
                            }
                        } }
                    } catch (_: Exception) {}
                }
            }

            // TMDB ID
            val tmdbId = infoObj.optString("tmdb_id").takeIf { it.isNotBlank() && it != "null" } ?: ""
            if (!tmdbId.isNullOrBlank() && tmdbId != "null") {
                item["tmdb_id"] = tmdbId
            }

            // Cover image
            val coverImg = infoObj.optString("cover").takeIf { it.isNotBlank() && it != "null" }
                ?: item["cover"]?.toString()?.takeIf { it.isNotBlank() && it != "null" }
                ?: item["cover_big"]?.toString()?.takeIf { it.isNotBlank() && it != "null" } ?: ""
            if (!coverImg.isNullOrBlank()) item["cover"] = coverImg
        }
        updateUI(item)
    }
}
