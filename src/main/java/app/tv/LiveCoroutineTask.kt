/*
 * Runs one of several screen jobs chosen by an integer task id, with the target screen and its
 * input passed in as untyped values that each branch casts. Most branches fetch or compute on
 * Dispatchers.IO through a helper task, then update views, adapters or the player in the caller's
 * context, which is expected to be the main thread. Several branches read or refresh shared
 * AppConfig state (playlists, channels, movies, credentials) and then compare or rebuild screens
 * from it. A receiver or argument of the wrong type for the chosen id fails with a
 * ClassCastException when run.
 */
package app.tv

import android.content.Intent
import android.util.Log
import android.widget.TextView
import android.widget.Toast
import app.tv.KeyValuePair
import androidx.media3.common.MediaItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.lifecycle.lifecycleScope
import com.bridatia.tv.myandroidtv.EpgActivity
import com.bridatia.tv.myandroidtv.Home
import com.bridatia.tv.myandroidtv.LiveAndEpgActivity
import com.bridatia.tv.myandroidtv.MenuActivity
import com.bridatia.tv.myandroidtv.MovieInfoActivity
import com.bridatia.tv.myandroidtv.PlaylistsActivity
import com.bridatia.tv.myandroidtv.SearchTimeshiftActivity
import com.bridatia.tv.myandroidtv.Settings
import com.bridatia.tv.myandroidtv.ShiftActivity
import com.bridatia.tv.myandroidtv.TimeShiftActivity
import com.bridatia.tv.myandroidtv.WelcomeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList
import java.util.Locale

/**
 * The type suspend (CoroutineScope) -> Unit matches a coroutine block, so an instance can be
 * handed straight to launch or async. The task id picks the branch in run, and position is used
 * only by task 4.
 */
class LiveCoroutineTask(
    private val taskId: Int,
    private val receiver: Any?,
    private val argument: Any?,
    private val position: Int = 0
) : suspend (CoroutineScope) -> Unit {
    /** The coroutine-block form callers launch: (receiver, argument, completion, kind). */
    constructor(receiver: Any?, argument: Any?, completion: kotlin.coroutines.Continuation<*>?, kind: Int) : this(kind, receiver, argument)
    /** The short form (receiver, argument, kind); a null argument hands the receiver on as both. */
    constructor(receiver: Any?, argument: Any?, kind: Int) : this(kind, receiver, argument ?: receiver)
    /** The replay form (activity, streamId): getReplayItems fetches the stream's archived programmes. */
    constructor(receiver: Any?, streamId: String) : this(12, receiver, streamId)

    /**
     * The programmes of stream [argument] that have an archive (get_simple_data_table,
     * has_archive 1), as the panel sends them; [] when the request fails.
     */
    suspend fun getReplayItems(): List<JSONObject> = withContext(Dispatchers.IO) {
        // The argument is appended without URL encoding, so a null argument becomes the text
        // "null" in the query.
        val url = AppConfig.scheme + "://" + AppConfig.host + ":" + AppConfig.port + AppConfig.basePath +
            "/player_api.php?username=" + AppConfig.username + "&password=" + AppConfig.password +
            "&action=get_simple_data_table&stream_id=" + argument
        try {
            // readText blocks; it runs on the IO dispatcher, and any network or JSON error falls
            // through to the catch, which returns an empty list.
            val body = java.net.URL(url).readText()
            // A missing epg_listings key gives an empty array and so an empty result; non-object
            // entries are dropped before the has_archive filter.
            val listings = JSONObject(body).optJSONArray("epg_listings") ?: JSONArray()
            (0 until listings.length()).mapNotNull { listings.optJSONObject(it) }
                .filter { it.optString("has_archive") == "1" || it.optInt("has_archive", 0) == 1 }
        } catch (e: Exception) {
            Log.e("TIMESHIFT", "get_simple_data_table: ${e.message}")
            emptyList()
        }
    }

    /**
     * The value returned by run is discarded here, so results from tasks 1 and 11 only reach
     * callers that call run directly.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        run()
    }

    /**
     * Returns the awaited list for task 1, the collect result for task 11, and Unit for every
     * other branch.
     */
    suspend fun run(): Any? {
        when (taskId) {
            0 -> {
                val settings = receiver as Settings
                // The PIN sync runs in the caller's context; only the handoff of its result to the
                // TextView switches to Main.
                val ok = ParentalControl.syncParentalPin(settings.applicationContext)
                withContext(Dispatchers.Main, StoreResultJob(settings, ok, argument as TextView, null, 1))
            }
            1 -> {
                // coroutineScope waits for every child, and a failure in one async cancels the
                // others and rethrows. For example, three JSONObjects start three IO loads, and
                // the result list keeps the input order.
                return coroutineScope {
                    val jobs = (argument as ArrayList<*>).map { element ->
                        async(Dispatchers.IO, block = JsonItemLoader(element as JSONObject, null, 0))
                    }
                    jobs.awaitAll()
                }
            }
            2 -> {
                val url = receiver as String
                // The receiver here is the URL, and the activity arrives as the argument.
                withContext(Dispatchers.IO, EpgLoader(null, url) as suspend CoroutineScope.() -> Any?)
                val activity = argument as EpgActivity
                // The refresh is skipped when the rows view is not yet set; runOnUiThread queues
                // it when called off the main thread.
                if (activity.rvRows != null) {
                    activity.runOnUiThread(EpgActivityRefresh(activity, 0))
                }
            }
            3 -> playSeriesStream(receiver as Home, argument as String)
            4 -> {
                val activity = receiver as LiveAndEpgActivity
                // Only the primary constructor can set position; the secondary constructors leave
                // it 0, so row 0 is notified.
                activity.liveRowAdapter.notifyItemChanged(position)
                // Posting runs the follow-up callback after the row change queued just before it.
                activity.rvRows.post(TaskRunner2(23, activity, argument as ActionCallback))
            }
            5 -> {
                val activity = receiver as MenuActivity
                // The 200 ms pause suspends, so if the scope is cancelled during it, the menu is
                // left as it was.
                delay(200)
                activity.clearSelection()
                activity.closeMenu()
                activity.showPanel(argument as MenuSection)
            }
            // Same steps as task 5, but the argument is a SeriesPanel, which picks the other
            // showPanel overload.
            6 -> {
                val activity = receiver as MenuActivity
                delay(200)
                activity.clearSelection()
                activity.closeMenu()
                activity.showPanel(argument as SeriesPanel)
            }
            7 -> fetchMovieInfo(receiver as MovieInfoActivity, argument as String)
            8 -> {
                // In this task the receiver is unused and the activity comes in as the argument.
                val playlistsActivity = argument as PlaylistsActivity
                try {
                    // Playlist keys are captured before the refresh so the list after it can be
                    // compared.
                    val oldList = AppConfig.playlists.map { playlistsActivity.playlistKey(it) }
                    val result = playlistsActivity.refreshPlaylists()
                    // A result of -1 marks a failed refresh, so the screen is left untouched.
                    if (result != -1) {
                        val newList = AppConfig.playlists.map { playlistsActivity.playlistKey(it) }
                        // List equality depends on order, so the same playlists in a new order
                        // count as a change.
                        val sameContent = newList == oldList
                        if (!sameContent && !playlistsActivity.isFinishing && !playlistsActivity.isDestroyed) {
                            // An empty old list tells rebuildPlaylists that this is the first
                            // fill; a finishing or destroyed activity is not rebuilt.
                            playlistsActivity.rebuildPlaylists(oldList.isEmpty())
                        }
                    }
                } finally {
                    // The flag is cleared in finally so it resets even when the refresh throws or
                    // the coroutine is cancelled.
                    playlistsActivity.isRefreshing = false
                }
            }
            9 -> deletePlaylist(receiver as PlaylistsActivity, argument as String)
            10 -> {
                val activity = receiver as PlaylistsActivity
                val result = activity.refreshPlaylists()
                val message = if (result == -1) {
                    // A blank app language falls back to the device locale; any code starting with
                    // "fr", such as "fr" or "fr-CA", picks the French text.
                    val currentLang = AppConfig.language.ifBlank { Locale.getDefault().language }
                    if (currentLang.lowercase(Locale.ROOT).startsWith("fr", false)) {
                        "Serveur injoignable"
                    } else {
                        "Server unreachable"
                    }
                } else {
                    val currentLang = AppConfig.language.ifBlank { Locale.getDefault().language }
                    if (currentLang.lowercase(Locale.ROOT).startsWith("fr", false)) {
                        "Playlists actualisées"
                    } else {
                        "Playlists refreshed"
                    }
                }
                // The toast is shown before the branch below, so the message appears even when the
                // activity is recreated right after.
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                // On failure the triggering view is enabled again so the refresh can be retried;
                // on success the whole activity is rebuilt from the new playlists.
                if (result == -1) {
                    (argument as TextView).isEnabled = true
                } else {
                    activity.recreate()
                }
            }
            11 -> {
                val owner = receiver as Flow<Any?>
                // collect suspends until the flow completes, so this branch lasts as long as the
                // flow.
                return owner.collect(argument as FlowCollector<Any?>)
            }
            12 -> {
                val activity = receiver as SearchTimeshiftActivity
                val adapterList = activity.searchResults
                // Helper kind 8 runs the query text on IO; the returned list replaces the search
                // results below.
                val results = withContext(
                    Dispatchers.IO,
                    ActivityQueryTask(activity, argument as String, null, 8)
                ) as List<Nothing>
                // Clearing and then adding swaps the contents in place, so the list object the
                // screen already holds stays the same.
                adapterList.clear()
                adapterList.addAll(results)
                activity.showResults()
            }
            13 -> playSeriesStream(receiver as SeriesPanel, argument as String)
            14 -> loadChannelList(receiver as ShiftActivity, argument as String)
            15 -> loadDynamicReplay(receiver as TimeShiftActivity, argument as String)
            else -> {
                val activity = receiver as WelcomeActivity
                activity.handleInput(argument as String)
            }
        }
        return Unit
    }

    private suspend fun playSeriesStream(activity: SeriesPanel, url: String) {
        // A null lookup result means no episode was found and nothing is played; otherwise first
        // is the episode id and second the file extension.
        val episodes = withContext(Dispatchers.IO, SeriesEpisodeLookup(activity, url, null, 3)) as KeyValuePair?
        if (episodes != null) {
            // The lookup can finish after another series was picked; comparing ids drops that
            // stale result.
            if (url == activity.currentSeriesId) {
                val episodeId = episodes.first as String
                val ext = episodes.second as String
                val streamUrl = "${AppConfig.protocol}://${AppConfig.host}:${AppConfig.port}${AppConfig.basePath}/series/" +
                        "${AppConfig.username}/${AppConfig.password}/$episodeId.$ext"
                val player = activity.player
                if (player != null) {
                    activity.isPlayerStopped = false
                    // Playback is stopped and the queue cleared before the new item is set; with
                    // playWhenReady false, prepare loads the stream without starting it.
                    player.setPlayWhenReady(false)
                    player.stop()
                    player.clearMediaItems()
                    player.setMediaItem(MediaItem.fromUri(streamUrl))
                    player.prepare()
                }
            }
        }
    }

    /**
     * Same flow as the SeriesPanel version, but the check matches the home screen's
     * "series_"-prefixed item key.
     */
    private suspend fun playSeriesStream(activity: Home, seriesId: String) {
        val episodes = withContext(Dispatchers.IO, HomeSeriesLookup(activity, seriesId, null, 5)) as KeyValuePair?
        if (episodes != null) {
            // Only play if the series is still the one selected on the home screen
            if (activity.currentItemKey == "series_" + seriesId) {
                val episodeId = episodes.first as String
                val ext = episodes.second as String
                val streamUrl = "${AppConfig.protocol}://${AppConfig.host}:${AppConfig.port}${AppConfig.basePath}/series/" +
                        "${AppConfig.username}/${AppConfig.password}/$episodeId.$ext"
                val player = activity.player
                if (player != null) {
                    activity.isPlayerStopped = false
                    player.setPlayWhenReady(false)
                    player.stop()
                    player.clearMediaItems()
                    player.setMediaItem(MediaItem.fromUri(streamUrl))
                    player.prepare()
                }
            }
        }
    }

    private suspend fun loadChannelList(activity: ShiftActivity, url: String) {
        // The loader's return value is ignored; the channels are read back from AppConfig
        // afterwards.
        withContext(Dispatchers.IO, ChannelListLoader(url, null, 5))
        // A channel is kept only when its "name" is present and its text is not blank, so unnamed
        // entries never reach the adapter.
        val filtered = ArrayList(AppConfig.channels.filter {
            val name = it["name"]
            name != null && !name.toString().isBlank()
        })
        // channelInfos keeps only the entries whose channel at the same index was kept.
        val groups = namedIcons(AppConfig.channels, AppConfig.channelInfos)
        val adapter = activity.channelAdapter
        adapter.channels = filtered
        adapter.channelInfos = groups
        adapter.d()
        val recycler = activity.rvChannels
        // Posting delays the refresh until the recycler has handled the adapter update queued just
        // before it.
        recycler.post(ChannelRefresh(activity, 0))
    }

    private suspend fun loadDynamicReplay(activity: TimeShiftActivity, url: String) {
        val adapterList = activity.replayDays
        try {
            // Helper kind 11 loads the replay days on IO; any failure there, or in the UI steps
            // after it, reaches the catch and shows an error message.
            val replays = withContext(
                Dispatchers.IO,
                ActivityQueryTask(activity, url, null, 11)
            ) as List<Nothing>
            adapterList.clear()
            adapterList.addAll(replays)
            val dayAdapter = activity.dayAdapter
            dayAdapter.notifyDataSetChanged()
            // Only the first day is checked, so if it has no programmes the empty message is shown
            // even when later days have some.
            if (adapterList.isNotEmpty() && adapterList.first().programs.isNotEmpty()) {
                val firstSlot = adapterList.first().programs.first()
                // The selection indexes 0 and 0 point at firstSlot, the first programme of the
                // first day.
                activity.selectedProgram = firstSlot
                activity.selectedDayIndex = 0
                activity.selectedProgramIndex = 0
                activity.showProgramDetails(firstSlot)
                activity.loadProgram(firstSlot)
                val daysRecycler = activity.rvDays
                // Posting runs the day list refresh after the adapter change queued above.
                daysRecycler.post(TimeShiftDaysRefresh(activity, 7))
            } else {
                activity.showMessage("Aucune donnée replay disponible")
            }
        } catch (e: Exception) {
            Log.e("TIMESHIFT", "Erreur loadDynamicReplayData: ${e.message}", e)
            activity.showMessage("Erreur chargement replay")
        }
    }

    private suspend fun fetchMovieInfo(activity: MovieInfoActivity, url: String) {
        // A null info result ends the method with no view changed.
        val infoResult = withContext(Dispatchers.IO, MovieInfoLoader(activity, url, null, 1)) as JSONObject?
            ?: return
        val movieName = activity.intent.getStringExtra("movie_name") ?: ""
        // The movie must be known to AppConfig by the name passed in the intent, or nothing is
        // shown.
        val rawMovie = AppConfig.findMovie(movieName) ?: return
        val infoObj = infoResult.optJSONObject("info")
        val movieData = infoResult.optJSONObject("movie_data")
        // When the stored movie is not a mutable map, movieMap is null and every write-back below
        // is skipped while the views are still filled.
        val movieMap = rawMovie as? MutableMap<String, Any?>

        // optString gives "" for a missing key and "null" for a JSON null, so both checks send the
        // name on to movie_data and then to the stored name.
        var name = infoObj?.optString("name") ?: ""
        if (name.isBlank() || name == "null") {
            name = movieData?.optString("name") ?: ""
            if (name.isBlank() || name == "null") {
                name = AppConfig.formatName(rawMovie["name"]?.toString() ?: "")
            }
        }
        // The cleaned title is only displayed; the uncleaned name is what is written back to the
        // map and the intent.
        val cleanedName = TitleCleaner.clean(name)
        val nameTitle = activity.txtTitle
        nameTitle.text = cleanedName
        movieMap?.put("name", name)

        var releaseYear = infoObj?.optString("releasedate") ?: ""
        if (releaseYear.isBlank() || releaseYear == "null") {
            releaseYear = ""
        } else {
            // The first run of four digits is kept, so "2019-05-03" gives "2019"; text without
            // four digits gives "" and falls back to the stored date.
            releaseYear = Regex("(\\d{4})").find(releaseYear)?.groupValues?.getOrNull(1) ?: ""
        }
        if (releaseYear.isBlank()) {
            // replace removes every "null" in the stored text, not just a whole-value null.
            releaseYear = rawMovie["releaseDate"]?.toString()?.replace("null", "") ?: ""
        }
        val releaseView = activity.txtReleaseDate
        releaseView.text = if (!releaseYear.isBlank()) {
            val language = AppConfig.language.ifBlank { Locale.getDefault().language }
            if (language.lowercase(Locale.ROOT).startsWith("fr", false)) {
                "Date de sortie : $releaseYear"
            } else {
                "Release date : $releaseYear"
            }
        } else ""
        movieMap?.put("releaseDate", releaseYear)

        var duration = infoObj?.optString("duration") ?: ""
        if (duration.isBlank() || duration == "null") {
            duration = ""
        } else {
            // Only an h:m:s value is reformatted: "01:45:30" gives "1h 45min". Values such as "95"
            // or "1:35", or a non-numeric hour or minute, are kept as received.
            val parts = duration.split(":")
            if (parts.size == 3) {
                val h = parts[0].toIntOrNull()
                if (h != null) {
                    val m = parts[1].toIntOrNull()
                    if (m != null) {
                        duration = String.format(
                            Locale.getDefault(),
                            "%dh %02dmin",
                            h,
                            m
                        )
                    }
                }
            }
        }
        if (duration.isBlank()) {
            duration = rawMovie["duration"]?.toString()?.replace("null", "") ?: ""
        }
        val durationView = activity.txtDuration
        durationView.text = if (!duration.isBlank()) {
            val language = AppConfig.language.ifBlank { Locale.getDefault().language }
            if (language.lowercase(Locale.ROOT).startsWith("fr", false)) {
                "Durée : $duration"
            } else {
                "Duration : $duration"
            }
        } else ""
        movieMap?.put("duration", duration)

        var genres = infoObj?.optString("genre") ?: ""
        genres = if (genres.isBlank() || genres == "null") {
            rawMovie["genre"]?.toString()?.replace("null", "") ?: ""
        } else {
            // "Action / Drama /  / Sci-Fi / War / Crime" is split, trimmed and stripped of blanks,
            // then cut to four: "Action, Drama, Sci-Fi, War".
            val parts = genres.split("/")
            val cleaned = ArrayList<String>(parts.size)
            for (part in parts) {
                cleaned.add(part.trim())
            }
            val nonBlank = ArrayList<String>()
            for (item in cleaned) {
                if (!item.isBlank()) {
                    nonBlank.add(item)
                }
            }
            nonBlank.take(4).joinToString(", ")
        }
        movieMap?.put("genre", genres)
        val genreView = activity.txtGenre
        genreView.text = if (!genres.isBlank()) "Genre : $genres" else ""

        // Visibility is read back from the views, so a field counts as shown only when its
        // labelled text was set above.
        val yearVisible = !activity.txtReleaseDate.text.isBlank()
        val durationVisible = !activity.txtDuration.text.isBlank()
        val genreVisible = !activity.txtGenre.text.isBlank()
        activity.updateInfoVisibility(yearVisible, durationVisible, genreVisible)

        val plot = infoObj?.optString("plot") ?: ""
        val plotView = activity.txtDescription
        // Only a blank rating falls back to the stored value; the text "null" is passed on as is.
        var rating = infoObj?.optString("rating") ?: ""
        if (rating.isBlank()) {
            rating = rawMovie["rating"]?.toString() ?: ""
        }
        // The cast is taken from cast, then actors, then the stored movie, whichever is first
        // non-blank.
        var cast = infoObj?.optString("cast") ?: ""
        if (cast.isBlank()) {
            cast = infoObj?.optString("actors") ?: ""
        }
        if (cast.isBlank()) {
            cast = rawMovie["cast"]?.toString() ?: ""
        }
        var director = infoObj?.optString("director") ?: ""
        if (director.isBlank()) {
            director = rawMovie["director"]?.toString() ?: ""
        }
        DetailsBinder.bindCredits(
            plotView, activity.txtReleaseDate,
            rating,
            cast,
            director
        )
        // The plot is written back to the map only when it came from the server; fallback text is
        // displayed but not stored.
        if (!plot.isBlank() && plot != "null") {
            plotView.text = plot
            movieMap?.put("plot", plot)
        } else {
            val fallback = rawMovie["plot"]?.toString()
            // Stored plot text wins when it is non-blank and not "null"; otherwise the stored
            // description is used, and it may be empty.
            plotView.text = if (!fallback.isNullOrEmpty() && !fallback.isBlank() && fallback != "null") {
                fallback
            } else {
                rawMovie["description"]?.toString() ?: ""
            }
        }

        var backdropPath = ""
        // backdrop_path may arrive as an array or a single string; from an array, the first
        // non-blank, non-"null" entry is used.
        val backdropArray = infoObj?.opt("backdrop_path")
        if (backdropArray is JSONArray) {
            for (i in 0 until backdropArray.length()) {
                val path = backdropArray.optString(i) ?: ""
                if (!path.isBlank() && path != "null") {
                    backdropPath = path
                    break
                }
            }
        } else if (backdropArray is String) {
            if (!backdropArray.isBlank() && backdropArray != "null") {
                backdropPath = backdropArray
            }
        }
        // Stored fallbacks in order: the first entry of a backdrop list, a backdrop string, then
        // cover_big.
        if (backdropPath.isBlank()) {
            val rawBackdrop = rawMovie["backdrop_path"]
            var listBackdrop = ""
            if (rawBackdrop is List<*>) {
                listBackdrop = rawBackdrop.firstOrNull()?.toString() ?: ""
            }
            if (!listBackdrop.isBlank() && listBackdrop != "null") {
                backdropPath = listBackdrop
            } else if (rawBackdrop is String && !rawBackdrop.isBlank() && rawBackdrop != "null") {
                backdropPath = rawBackdrop
            } else {
                val fallbackPoster = rawMovie["cover_big"]?.toString() ?: ""
                backdropPath = if (fallbackPoster.isBlank() || fallbackPoster == "null") "" else fallbackPoster
            }
        }
        // As a last resort, the intent's backdrop and then its poster are used; both are written
        // back below, so a later pass can reuse them.
        if (backdropPath.isBlank()) {
            backdropPath = activity.intent.getStringExtra("movie_backdrop") ?: ""
            if (backdropPath.isBlank()) {
                backdropPath = activity.intent.getStringExtra("movie_poster") ?: ""
            }
        }
        val backdropView = activity.imgBackdrop
        if (!backdropPath.isBlank()) {
            movieMap?.put("backdrop_path", backdropPath)
            ImageLoader2.with(activity).o(backdropPath).b().D(backdropView)
        } else {
            // Clearing the drawable keeps an earlier image from staying on screen when no backdrop
            // is found.
            backdropView.setImageDrawable(null)
        }

        val logoPath = MovieInfoActivity.extractLogo(infoObj)
        val tmdbId = infoObj?.optString("tmdb_id") ?: ""
        if (!tmdbId.isBlank() && tmdbId != "null") {
            movieMap?.put("tmdb_id", tmdbId)
        }
        // A logo from the info response is shown directly; without one, a tmdb id starts a lookup
        // in the activity's lifecycle scope, which ends with the activity; otherwise the title
        // fallback is shown.
        if (logoPath != null && !logoPath.isBlank()) {
            movieMap?.put("logos", logoPath)
            activity.showLogo(logoPath)
        } else if (!tmdbId.isBlank() && tmdbId != "null") {
            activity.lifecycleScope.launch(block = SuspendTask(movieMap, activity, tmdbId, null, 3))
        } else {
            activity.showTitleFallback()
        }

        // A trailer id from the server is used as is; only the intent fallback is trimmed.
        var trailerId = infoObj?.optString("youtube_trailer") ?: ""
        if (trailerId.isBlank() || trailerId == "null") {
            trailerId = activity.intent.getStringExtra("youtube_trailer_id") ?: ""
            trailerId = trailerId.trim()
        }
        activity.trailerId = trailerId

        // Anything after the first dot is dropped, so "1234.mp4" gives "1234".
        val streamId = rawMovie["stream_id"]?.toString()?.substringBefore(".") ?: ""
        val streamIcon = rawMovie["stream_icon"]?.toString() ?: ""
        // The logo is read back from the map, so it is empty when movieMap is null or when no logo
        // was stored.
        val logo = movieMap?.get("logos") as? String ?: ""
        // Writing the resolved values into the intent keeps them available to later reads of the
        // same intent, such as the backdrop fallback above.
        activity.intent.putExtra("movie_name", name)
        activity.intent.putExtra("movie_release", releaseYear)
        activity.intent.putExtra("movie_duration", duration)
        activity.intent.putExtra("movie_genre", genres)
        activity.intent.putExtra("movie_plot", activity.txtDescription.text.toString())
        activity.intent.putExtra("movie_poster", streamIcon)
        activity.intent.putExtra("movie_logo", logo)
        activity.intent.putExtra("movie_backdrop", backdropPath)
        activity.intent.putExtra("tmdb_id", tmdbId)
        activity.intent.putExtra("stream_id", streamId)
        activity.intent.putExtra("youtube_trailer_id", activity.trailerId)

        val tmdbIdentifier = tmdbId.trim()
        if (!tmdbIdentifier.isBlank() && tmdbIdentifier != "null") {
            // Old recommendations are cleared and a loading state is shown before a separate
            // thread fetches new ones for this tmdb id.
            activity.recommendationItems.clear()
            activity.recommendationKeys.clear()
            val recommendationsAdapter = activity.recommendationsAdapter
            recommendationsAdapter.isLoading = true
            recommendationsAdapter.notifyDataSetChanged()
            Thread(MovieRecommendationsFetch(activity, tmdbIdentifier, 0)).start()
        } else {
            activity.hideRecommendations()
        }
        activity.refreshLayout()
        activity.refreshLayout()
    }

    private suspend fun deletePlaylist(activity: PlaylistsActivity, playlistId: String) {
        try {
            // The request runs on IO; a response that is not JSON, or a failed cast, reaches the
            // catch below.
            val response = withContext(Dispatchers.IO, PlaylistDeleteRequest(playlistId, activity, null)) as String
            val status = JSONObject(response)
                .optJSONObject("data")
                ?.optString("status", "") ?: ""
            // optString turns a numeric 200 into "200"; any other status leaves the screen
            // unchanged and shows no message.
            if (status == "200") {
                activity.refreshPlaylists()
                // When the last playlist is gone, the welcome screen opens and this one finishes;
                // otherwise the list is rebuilt by recreating the activity.
                if (AppConfig.playlists.isEmpty()) {
                    val intent = Intent(activity, WelcomeActivity::class.java)
                    intent.putExtra("welcome_message", "")
                    activity.startActivity(intent)
                    activity.finish()
                } else {
                    activity.recreate()
                }
            }
        } catch (e: Exception) {
            // Failures are only logged, so the screen shows no error to the user.
            Log.e("DELETE_PLAYLIST", "ERREUR", e)
        }
    }
}
