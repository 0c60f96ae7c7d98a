/*
 * Runs a home screen: a header with backdrop, title logo or text, metadata line, description, cast
 * and an inline preview player, above a vertical list of movie sections. buildSections assembles
 * rows from the profile's watching and favorite lists, then from category data. loadMovieDetails
 * and loadSeriesDetails cancel any running loadJob and launch a MovieInfoBlock for the selected
 * id. populateDetails writes a details JSON into the header views and copies the values back into
 * the item map. C must run before the header methods, because it assigns every lateinit view; v
 * tears down the player, both handlers and loadJob.
 */
package com.bridatia.tv.myandroidtv

import android.content.res.Resources
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.tv.ImageAdapter
import app.tv.ImageLoadListener
import app.tv.PlayerEventHandler
import app.tv.MovieSection
import app.tv.MovieSectionAdapter
import app.tv.LinearScroller
import app.tv.CenteredSnapHelper
import app.tv.MovieInfoBlock
import app.tv.TitleCleaner
import app.tv.ProfileLists
import app.tv.NewestFirstComparator
import app.tv.OverlayUpdater
import app.tv.HomeFocusController
import app.tv.HomeAction
import androidx.media3.exoplayer.ExoPlayer
import com.bumptech.glide.Glide
import app.tv.ImageLoader2
import app.tv.ExoPlayerCore
import app.tv.MenuFragment
import app.tv.wk0
import app.tv.HomeFirstLoad
import app.tv.HeaderUpdateTask
import app.tv.HomeRowsRefresh
import app.tv.ye
import androidx.lifecycle.lifecycleScope
import com.Baydeck.Baytv.R
import java.net.URLEncoder
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

class Home : MenuFragment() {

    val hideDelayMillis = 700L
    val previewDelayMillis = 30_000L //30sec
    /**
     * Dropped to null in v, together with pendingUpdate, when the view is torn down.
     */
    var cachedItems: Map<String, Any?>? = null
    /**
     * Carries pendingUpdate; v removes every callback queued on it.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    lateinit var sectionsList: RecyclerView
    var player: ExoPlayerCore? = null
    /**
     * Both stopHeaderPreview and resetHeaderPreview set this back to false.
     */
    @JvmField var previewActive = false
    var headerOverlay: ImageView? = null
    lateinit var previewPlayerView: PlayerView
    /**
     * Emptied by both preview-stopping methods, so no id survives a stopped preview.
     */
    var currentPreviewId: String = ""
    lateinit var backdropImage: ImageView
    lateinit var titleLogoImage: ImageView
    lateinit var headerPager: ViewPager2
    /**
     * Attached to headerPager in C. The pager starts fully transparent and ignores swipes, so it
     * only changes when code changes it.
     */
    val headerAdapter = ImageAdapter(0)
    lateinit var headerTitle: TextView
    lateinit var releaseDateText: TextView
    lateinit var descriptionText: TextView
    var focusController: HomeFocusController? = null
    lateinit var durationText: TextView
    lateinit var genreText: TextView
    lateinit var separator1: TextView
    lateinit var separator2: TextView
    /**
     * Runnable queued on mainHandler; v removes it before nulling it.
     */
    var pendingUpdate: Runnable? = null
    /**
     * Runnable queued on handler; stopHeaderPreview and resetHeaderPreview remove it before
     * nulling it.
     */
    var pendingHide: Runnable? = null
    @JvmField val handler = Handler(Looper.getMainLooper())
    var currentInfoMap: Map<String, Any?>? = null
    /**
     * Filled from the home.json asset in C and left empty when loading fails. buildSections then
     * falls back to each raw category name.
     */
    var translations: JSONObject = JSONObject()
    var loadingOverlay: View? = null
    /**
     * Set by populateDetails from youtube_trailer; it is empty when that field is blank or the
     * text "null".
     */
    var trailerUrl: String = ""
    /**
     * Both loadSeriesDetails and loadMovieDetails write here, so it holds whichever id was loaded
     * last, series or stream.
     */
    var currentSeriesId: String = ""
    @JvmField var lastActivityTime: Long = 0
    /**
     * Tracks one detail load at a time: each new load cancels the previous one, and v cancels it
     * too.
     */
    var loadJob: Job? = null
    /**
     * Queued on handler; every preview stop removes it so it cannot fire afterwards.
     */
    @JvmField val hidePreviewTask = OverlayUpdater(14, this)

    // HomeAction's guard before it rebuilds the rows: the context while the view exists (set in C,
    // cleared in v), and whether the fragment is added with its view.
    @JvmField var catalog: android.content.Context? = null
    fun isCatalogReady(): Boolean = isAdded && view != null

    // The header views under their layout ids, the names ProfileLoader2.refreshHeader reads.
    val txtHeaderTitle: TextView get() = headerTitle
    val txtReleaseDate: TextView get() = releaseDateText
    val sep1: TextView get() = separator1
    val sep2: TextView get() = separator2
    val imgTitleLogo: ImageView get() = titleLogoImage
    val imgHeaderBackdrop: ImageView get() = backdropImage

    /**
     * Vertical linear manager built with a null context. It suppresses the automatic scroll on
     * focus and keeps extra rows laid out beyond the viewport.
     */
    class HomeLayoutManager(orientation: Int) : LinearLayoutManager(null, orientation, false) {
        /**
         * Returning true without calling super tells RecyclerView the request was handled, so
         * moving focus to a child never scrolls the list by itself.
         */
        override fun requestChildRectangleOnScreen(
            parent: RecyclerView,
            child: View,
            rect: Rect,
            immediate: Boolean,
            focusedChildVisible: Boolean
        ): Boolean = true

        /**
         * Smooth scrolls go through HomeSmoothScroller instead of the default scroller; the target
         * position is set before it starts.
         */
        override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
            val scroller: LinearScroller = HomeSmoothScroller(recyclerView.context)
            scroller.targetPosition = position
            startSmoothScroll(scroller)
        }

        /**
         * 240 dp of extra layout space at each end. For example, density 2.0 gives 480 px for both
         * start (index 0) and end (index 1), so off-screen rows are already built when focus moves
         * to them.
         */
        override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
            val px = (240 * Resources.getSystem().displayMetrics.density).toInt()
            extraLayoutSpace[0] = px; extraLayoutSpace[1] = px
        }
    }

    @JvmField var contentSource: (() -> Any?)? = null
    /**
     * The client fetchVodInfo uses for its blocking calls.
     */
    @JvmField val httpClient = OkHttpClient()

    /**
     * Inflates home_fragment without attaching it to group.
     */
    override fun u(inflater: LayoutInflater, group: ViewGroup?): View =
        inflater.inflate(R.layout.home_fragment, group, false)

    /**
     * Assigns every lateinit view, so each method that reads headerTitle, sectionsList and the
     * like depends on this having run first.
     */
    override fun C(view: View) {
        catalog = i()
        loadingOverlay = view.findViewById(R.id.loadingOverlay)
        backdropImage = view.findViewById(R.id.imgHeaderBackdrop)
        titleLogoImage = view.findViewById(R.id.imgTitleLogo)
        headerPager = view.findViewById(R.id.vpHeader)
        headerTitle = view.findViewById(R.id.txtHeaderTitle)
        releaseDateText = view.findViewById(R.id.txtReleaseDate)
        durationText = view.findViewById(R.id.txtDuration)
        genreText = view.findViewById(R.id.txtGenre)
        descriptionText = view.findViewById(R.id.txtDescription)
        sectionsList = view.findViewById(R.id.rvSections)
        previewPlayerView = view.findViewById(R.id.headerPreviewPlayer)
        headerOverlay = view.findViewById(R.id.imgHeaderOverlay)
        separator1 = view.findViewById(R.id.sep1)
        separator2 = view.findViewById(R.id.sep2)

        // The preview view starts visible and opaque; only resetHeaderPreview sets it to GONE
        // later.
        previewPlayerView.visibility = View.VISIBLE
        previewPlayerView.alpha = 1f

        // One player per view, volume 1, bound to previewPlayerView. PlayerEventHandler receives
        // both this fragment and the player.
        player = ExoPlayerCore(ExoPlayer.Builder(G()).build()).apply {
            previewPlayerView.player = this
            this.setVolume(1f)
            this.addListener(PlayerEventHandler(1, this@Home, this))
        }

        // The separators stay hidden and the meta texts empty until setMetaText decides what to
        // show.
        separator1.visibility = View.GONE
        separator2.visibility = View.GONE
        releaseDateText.text = ""
        durationText.text = ""
        genreText.text = ""

        sectionsList.layoutManager = HomeLayoutManager(LinearLayoutManager.VERTICAL)
        CenteredSnapHelper(0).attachToRecyclerView(sectionsList)
        sectionsList.itemAnimator = null
        sectionsList.setHasFixedSize(true)
        // Reading sectionsAdapter.value here is its first access, so the lazy initializer creates
        // the adapter at this point.
        sectionsList.adapter = sectionsAdapter.value as MovieSectionAdapter
        sectionsList.setHasFixedSize(false)
        sectionsList.itemAnimator = null
        // The list itself never takes focus; its row views are offered focus first.
        sectionsList.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        sectionsList.isFocusable = false
        sectionsList.isFocusableInTouchMode = false

        headerPager.adapter = headerAdapter
        headerPager.isUserInputEnabled = false
        headerPager.alpha = 0f

        // The cast requires the root of home_fragment to be a FrameLayout; any other root throws
        // ClassCastException.
        focusController = HomeFocusController(
            view as FrameLayout,
            sectionsList,
            view.findViewById<View>(R.id.headerContainer),
            HomeAction(this, 1),
            HomeAction(this, 2),
        )

        // The asset path uses wk0.e as a folder name. Any failure, such as a missing file or bad
        // JSON, is logged and leaves an empty object.
        try {
            val jsonString = G().assets.open(
                "traduction/${wk0.e}/home.json"
            ).bufferedReader().use { it.readText() }
            translations = JSONObject(jsonString)
        } catch (e: Exception) {
            Log.e("HOME_TRANSLATION", "Erreur traduction home", e)
            translations = JSONObject()
        }

        // The first load runs as a HomeFirstLoad coroutine; C returns without waiting for it.
        l().lifecycleScope.launch(block = HomeFirstLoad(this, null, 1) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Teardown order matters: the preview stops, queued callbacks and loadJob are cancelled, then
     * the player is muted and detached from its view before it is released and dropped.
     */
    override fun v() {
        catalog = null
        stopHeaderPreview()
        handler.removeCallbacksAndMessages(null)
        mainHandler.removeCallbacksAndMessages(null)
        loadJob?.cancel()
        loadJob = null
        Glide.with(this).clear(backdropImage)
        Glide.with(this).clear(titleLogoImage)
        player?.setVolume(0f)
        // The view lets go of the player before release, so it never holds a released player.
        if (::previewPlayerView.isInitialized) previewPlayerView.player = null
        player?.release()
        player = null
        if (::backdropImage.isInitialized) {
            Glide.with(this).clear(backdropImage)
            backdropImage.setImageDrawable(null)
        }
        if (::titleLogoImage.isInitialized) {
            Glide.with(this).clear(titleLogoImage)
            titleLogoImage.setImageDrawable(null)
        }
        if (::sectionsList.isInitialized) sectionsList.adapter = null

        K = true
        pendingUpdate?.let { mainHandler.removeCallbacks(it) }
        pendingUpdate = null
        cachedItems = null

        loadJob?.cancel()
    }

    /**
     * Restores the volume that resetHeaderPreview sets to 0 and registers HomeAction(this, 3) as
     * the row rebuild. It also rebinds the player if the view has lost it.
     */
    override fun y() {
        K = true
        player?.setVolume(1f)

        HomeRowsRefresh.rebuild = HomeAction(this, 3)
        if (::previewPlayerView.isInitialized && previewPlayerView.player == null) {
            previewPlayerView.player = player
        }
    }

    /**
     * Lazy holder; the adapter is built on its first value read, which happens in C.
     */
    @JvmField val sectionsAdapter = lazy(HomeAction(this, 0))

    /**
     * Cast falls back to actors when blank. For example, cast "A, B" and director "C" give "Cast:
     * A, B   ·   Director: C" in English; with neither, the view is GONE. It does nothing without
     * a view or a txtCast view.
     */
    fun updateCast(details: JSONObject?) {
        val root = view ?: return
        val castText = root.findViewById<TextView>(R.id.txtCast) ?: return

        var cast = optStringOrEmpty("cast", details)
        if (cast.isBlank()) {
            cast = optStringOrEmpty("actors", details)
        }
        val director = optStringOrEmpty("director", details)

        val parts = mutableListOf<String>()
        if (cast.isNotBlank()) {
            val actLabel = if (isFrench()) "Avec : " else "Cast: "
            parts.add("$actLabel$cast")
        }
        if (director.isNotBlank()) {
            val dirLabel = if (isFrench()) "Réalisation : " else "Director: "
            parts.add("$dirLabel$director")
        }

        castText.text = parts.joinToString("   ·   ")
        castText.visibility = if (parts.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Posting runs HeaderUpdateTask later on the list's message queue instead of inside this call;
     * nothing is posted without a view.
     */
    fun postSectionsUpdate() {
        if (view == null) return
        sectionsList.post(HeaderUpdateTask(this, 2))
    }

    @Suppress("UNCHECKED_CAST")
    fun buildSections(): ArrayList<MovieSection> {
        val sections = ArrayList<MovieSection>()
        val context = i()
        // Without a context, neither profile row is read, but category rows are still added.
        val watching: List<Map<String, Any?>> = if (context == null) {
            emptyList()
        } else {
            val entries = ArrayList<Pair<Long, Map<String, Any?>>>()
            // Each movie is copied with bt_progress as a float (0 when missing or unparsable) and
            // duration taken from durationText.
            ProfileLists.read(context, "watchingMovies").forEachIndexed { index, item ->
                val movie = item as Map<String, Any?>
                val entry = movie.toMutableMap()
                entry["bt_progress"] = movie["progress"]?.toString()?.toFloatOrNull() ?: 0f
                entry["duration"] = movie["durationText"]?.toString() ?: ""
                // Movies without a timestamp fall back to their position in the stored list.
                val modified = movie["last_modified"]?.toString()?.toDoubleOrNull()?.toLong() ?: index.toLong()
                entries.add(modified to entry)
            }
            // Episodes are read once. Each series takes the first episode whose series_id matches
            // by idText.
            val episodes = ProfileLists.read(context, "watchingEpisodes")
            for (item in ProfileLists.read(context, "watchingSeries")) {
                val series = item as Map<String, Any?>
                val entry = series.toMutableMap()
                val episode = episodes.firstOrNull {
                    ProfileLists.idText((it as Map<*, *>)["series_id"]) == ProfileLists.idText(series["series_id"])
                } as Map<String, Any?>?
                if (episode != null) {
                    // For example, season "2" and episode_num "5" give the badge "S2 E5"; no badge
                    // unless both are non-blank.
                    entry["bt_progress"] = episode["percent"]?.toString()?.toFloatOrNull() ?: 0f
                    val season = ProfileLists.idText(episode["season"])
                    val episodeNum = ProfileLists.idText(episode["episode_num"])
                    if (season.isNotBlank() && episodeNum.isNotBlank()) {
                        entry["bt_badge"] = "S$season E$episodeNum"
                    }
                }
                // Unlike movies, a series without a timestamp falls back to 0, not to its list
                // index.
                val modified = series["last_modified"]?.toString()?.toDoubleOrNull()?.toLong() ?: 0L
                entries.add(modified to entry)
            }
            // Only the sorted maps are kept; the timestamps are dropped after ordering.
            entries.sortedWith(NewestFirstComparator(10)).map { it.second }
        }
        if (watching.isNotEmpty()) {
            val title = if (isFrench()) "Continuer à regarder" else "Continue watching"
            sections.add(MovieSection(title.uppercase(Locale.getDefault()), watching, false))
        }

        // Entries from myList and mylistS are concatenated; duplicates are not removed.
        val favorites = i()?.let { ProfileLists.read(it, "myList") + ProfileLists.read(it, "mylistS") } ?: emptyList()
        if (favorites.isNotEmpty()) {
            val title = if (isFrench()) "Mes favoris" else "My favorites"
            sections.add(MovieSection(title.uppercase(Locale.getDefault()), favorites, false))
        }

        // The entry of wk0.N at each index supplies category_name, and wk0.O at the same index
        // supplies the items. Non-map entries and empty item lists are skipped. Indices 2 and 3
        // pass true as the third argument.
        for (index in 0 until wk0.N.size) {
            val category = wk0.N.getOrNull(index) as? Map<*, *> ?: continue
            val name = category["category_name"]?.toString() ?: ""
            val label = translations.optString(name, name).uppercase(Locale.getDefault())
            val items = toMapList(wk0.O.getOrNull(index))
            if (items.isNotEmpty()) {
                sections.add(MovieSection(label, items, index == 2 || index == 3))
            }
        }
        return sections
    }

    fun loadTitleLogo(url: String) {
        ImageLoader2.with(this).o(url).F(ImageLoadListener(1, this)).D(titleLogoImage)
    }

    /**
     * The id is cut at the first dot, so "123.0" becomes "123". A blank id starts nothing;
     * otherwise the previous load is cancelled so only this selection's details arrive.
     */
    fun loadSeriesDetails(map: Map<String, Any?>?) {
        if (map == null) return
        val seriesId = map["series_id"]?.toString()?.let { it.substringBefore(".") } ?: ""
        if (seriesId.isBlank()) return
        currentSeriesId = seriesId
        loadJob?.cancel()
        loadJob = l().lifecycleScope.launch(block = MovieInfoBlock(this, seriesId, map, null, 1) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Same as loadSeriesDetails, but keyed on stream_id and started with MovieInfoBlock mode 3.
     */
    fun loadMovieDetails(map: Map<String, Any?>?) {
        if (map == null) return
        val streamId = map["stream_id"]?.toString()?.let { it.substringBefore(".") } ?: ""
        if (streamId.isBlank()) return
        currentSeriesId = streamId
        loadJob?.cancel()
        loadJob = l().lifecycleScope.launch(block = MovieInfoBlock(this, streamId, map, null, 3) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Shows the text title where the logo was.
     */
    fun hideTitleLogo() {
        titleLogoImage.setImageDrawable(null)
        titleLogoImage.visibility = View.GONE
        headerTitle.visibility = View.VISIBLE
    }

    // The name MenuActivity and DialogDismissListener call before another screen opens.
    fun hidePreview() = stopHeaderPreview()

    /**
     * Stops the player and drops its items but leaves the preview view's visibility, the volume
     * and the backdrop opacity as they are. Both pending runnables are removed.
     */
    fun stopHeaderPreview() {
        pendingHide?.let { handler.removeCallbacks(it) }
        pendingHide = null
        currentPreviewId = ""
        handler.removeCallbacks(hidePreviewTask)
        previewActive = false
        player?.let {
            it.setPlayWhenReady(false)
            it.stop()
            it.clearMediaItems()
        }
        if (::backdropImage.isInitialized) {
            backdropImage.visibility = View.VISIBLE
        }
    }

    /**
     * Unlike stopHeaderPreview, this also hides the preview view and restores full backdrop
     * opacity. It returns early when there is no view.
     */
    // The name HomeAction, PlayerEventHandler and OverlayUpdater call it by.
    fun resetPreview() = resetHeaderPreview()

    /**
     * Does nothing without a view. It also pauses and mutes the player, which is why y sets the
     * volume back to 1.
     */
    fun resetHeaderPreview() {
        if (view == null) return
        pendingHide?.let { handler.removeCallbacks(it) }
        pendingHide = null
        currentPreviewId = ""
        handler.removeCallbacks(hidePreviewTask)
        previewActive = false
        player?.let {
            it.setPlayWhenReady(false)
            it.pause()
            it.stop()
            it.clearMediaItems()
            it.setVolume(0f)
        }
        if (::previewPlayerView.isInitialized) {
            previewPlayerView.visibility = View.GONE
        }
        if (::backdropImage.isInitialized) {
            backdropImage.visibility = View.VISIBLE
            backdropImage.alpha = 1f
        }
        headerOverlay?.visibility = View.VISIBLE
    }

    /**
     * sep1 needs both release and duration, and sep2 needs both duration and genres. So release
     * and genres without a duration show no separator. Genres split on "|" keep three at most: "A
     * | B | C | D" becomes "A | B | C".
     */
    fun setMetaText(release: String, duration: String, genres: String) {
        releaseDateText.text = release
        durationText.text = duration
        genreText.text = genres.split("|").map { it.trim() }.take(3).joinToString(" | ")
        val noRelease = release.isBlank()
        val noDuration = duration.isBlank()
        val noGenres = genres.isBlank()
        separator1.visibility = if (!noRelease && !noDuration) View.VISIBLE else View.GONE
        separator2.visibility = if (!noDuration && !noGenres) View.VISIBLE else View.GONE
    }

    companion object {

        /**
         * Uses wk0.e when it is non-blank, otherwise the device locale's language.
         */
        private fun localeLanguage(): String {
            val lang = wk0.e
            return if (lang.isNotBlank()) lang else Locale.getDefault().language
        }

        /**
         * Case-insensitive prefix test: "fr", "FR" and "fr-CA" all count as French.
         */
        private fun isFrench(lang: String = localeLanguage()): Boolean =
            lang.lowercase(Locale.ROOT).startsWith("fr")

        /**
         * Each field is taken from info (movie_data for the title), then falls back to the item
         * map. The literal text "null", which org.json optString returns for JSON null, is treated
         * as empty throughout.
         */
        fun populateDetails(home: Home, map: Map<String, Any?>, details: JSONObject) {
            val info = details.optJSONObject("info")
            val movie = details.optJSONObject("movie_data")
            // Details are written back only when the caller passed a mutable map.
            @Suppress("UNCHECKED_CAST")
            val mutableMap = map as? MutableMap<String, Any?>

            // Title order is info.name, then movie_data.name, then wk0.r applied to the map's
            // name.
            var title = info?.optString("name", "") ?: ""
            if (title == "null") title = ""
            var movieData = movie?.optString("name", "") ?: ""
            if (movieData == "null") movieData = ""
            if (title.isNullOrBlank() || title == "null")
                title = if (!movieData.isNullOrBlank() && movieData != "null") movieData
            else wk0.r(map["name"]?.toString() ?: "")
            // The header shows the cleaned display name, while the map gets the unmodified title.
            home.headerTitle.text = TitleCleaner.extractDisplayName(title)
            mutableMap?.put("name", title)

            // For example, "2019-05-03" gives "2019" and the text "Release date : 2019". The map's
            // releaseDate fallback is used as it is, without year extraction.
            var releaseDate = extractYear(info?.optString("releasedate", "") ?: "")
            if (releaseDate.isNullOrBlank())
                releaseDate = map["releaseDate"]?.toString()?.takeUnless { it.isBlank() || it == "null" } ?: ""
            val relText = if (!releaseDate.isNullOrBlank()) {
                val label = if (isFrench()) "Date de sortie" else "Release date"
                "$label : $releaseDate"
            } else ""
            home.releaseDateText.text = relText
            mutableMap?.put("releaseDate", releaseDate)

            // For example, "01:05:30" becomes "1h 05min". Values without exactly three colon
            // parts, or with a non-numeric hour or minute, are kept unchanged.
            var duration = info?.optString("duration", "") ?: ""
            if (duration == "null") duration = ""
            if (!duration.isNullOrBlank()) {
                val parts = duration.split(":")
                if (parts.size == 3) {
                    val h = parts[0].toIntOrNull()
                    val m = parts[1].toIntOrNull()
                    if (h != null && m != null) duration = "%dh %02dmin".format(Locale.getDefault(), h, m)
                }
            } else duration = ""

            if (duration.isNullOrBlank())
                duration = map["duration"]?.toString()?.takeUnless { it.isBlank() || it == "null" } ?: ""
            val durText = if (!duration.isNullOrBlank()) {
                val label = if (isFrench()) "Durée" else "Duration"
                "$label : $duration"
            } else ""
            home.durationText.text = durText
            mutableMap?.put("duration", duration)

            // Genre is not written back to the map. For example, "Action / Drama, Comedy,
            // Thriller" is formatted to "Action, Drama, Comedy".
            var genre = info?.optString("genre")?.takeIf { it.isNotBlank() && it != "null" }
                ?: map["genre"]?.toString()?.takeIf { it.isNotBlank() && it != "null" }
                ?: ""
            genre = formatGenres(genre)
            home.genreText.text = genre.split("|").map { it.trim() }.take(3).joinToString(" | ")
            // setMetaText receives the labelled texts, so its blank checks see "Release date :
            // 2019" rather than the bare year.
            home.setMetaText(home.releaseDateText.text.toString(), home.durationText.text.toString(), home.genreText.text.toString())

            // A blank plot leaves the previous description on screen.
            var plot = info?.optString("plot", "") ?: ""
            if (plot == "null") plot = ""
            if (!plot.isNullOrBlank() && plot != "null") {
                home.descriptionText.text = plot
                mutableMap?.put("plot", plot)
            }
            home.updateCast(info)

            val trailer = info?.optString("youtube_trailer", "") ?: ""
            home.trailerUrl = if (trailer.isNullOrBlank() || trailer == "null") "" else trailer
            // The info backdrop wins. Otherwise the item's backdrop_path, cover, cover_big and
            // stream_icon are tried in that order.
            val backdrop = backdropFromInfo(info) ?: backdropFromItem(map)
            if (!backdrop.isNullOrBlank()) {
                mutableMap?.put("backdrop_path", backdrop)
                ImageLoader2.with(home).o(backdrop).b().D(home.backdropImage)
            }

            val logo = logoFromInfo(info)
            var tmdbId = info?.optString("tmdb_id", "") ?: ""
            if (tmdbId == "null") tmdbId = ""
            if (!tmdbId.isNullOrBlank()) mutableMap?.put("tmdb_id", tmdbId)

            // Logo order: a logo in info loads directly. Otherwise a tmdb_id starts a
            // MovieInfoBlock with the mutable map. With neither, the text title is shown.
            when {
                !logo.isNullOrBlank() -> {
                    mutableMap?.put("logos", logo)
                    home.loadTitleLogo(logo)
                }
                !tmdbId.isNullOrBlank() -> home.l().lifecycleScope
                    .launch(block = MovieInfoBlock(mutableMap, home, tmdbId, null) as suspend CoroutineScope.() -> Unit)
                else -> home.hideTitleLogo()
            }
        }

        /**
         * OkHttp execute blocks, so on Android this must run off the main thread. Any exception, a
         * non-2xx status, a blank body or unparsable JSON yields null, and the response is closed
         * in each case where one was returned.
         */
        @JvmStatic fun fetchVodInfo(home: Home, vodId: String): JSONObject? {
            return try {
                val url = wk0.r + "&action=get_vod_info&vod_id=${
                    URLEncoder.encode(vodId, "UTF-8")
                }"
                val request = Request.Builder().url(url).get().build()
                val response = home.httpClient.newCall(request).execute()
                try {
                    val body = response.body?.string().orEmpty()
                    if (response.isSuccessful && !body.isNullOrBlank()) JSONObject(body) else null
                } finally {
                    response.close()
                }
            } catch (e: Exception) {
                null
            }
        }

        /**
         * Null json, a missing key or the text "null" all give ""; any other value comes back
         * trimmed.
         */
        fun optStringOrEmpty(key: String, json: JSONObject?): String {
            val value = json?.optString(key, "") ?: return ""
            if (value == "null") return ""
            return value.trim()
        }

        /**
         * Returns the first run of four digits: "12/03/1999" gives "1999", and "20195" gives
         * "2019".
         */
        fun extractYear(date: String): String {
            if (date.isNullOrBlank() || date == "null") return ""
            return Regex("(\\d{4})").find(date)?.groupValues?.getOrNull(1) ?: ""
        }

        /**
         * True for "45.0" (cut to "45"); false when series_id is missing, blank or "null".
         */
        fun hasSeriesId(item: Map<String, Any?>) = run {
            val seriesId = item["series_id"]?.toString()
                ?.let { it.substringBefore(".") } ?: ""
            !seriesId.isNullOrBlank() && seriesId != "null"
        }

        /**
         * Splits on both "/" and ",", drops blanks and "null", and keeps at most three labels
         * joined by ", ".
         */
        fun formatGenres(input: String): String {
            if (input.isNullOrBlank() || input == "null") return ""
            val parts = input.split("/", ",").map { it.trim() }
            val labels = parts.filter { !it.isNullOrBlank() && it != "null" }
            return labels.take(3).joinToString(", ")
        }

        // The names the detail loaders call these helpers by.
        fun getBackdropPath(item: Map<String, Any?>?): String = item?.let { backdropFromItem(it) } ?: ""
        fun firstBackdrop(info: JSONObject?): String? = backdropFromInfo(info)
        @JvmStatic fun firstLogo(info: JSONObject?): String? = logoFromInfo(info)
        fun formatReleaseDate(date: String): String = extractYear(date)

        /**
         * A list uses only its first element; if that is blank, the cover fields are tried next.
         * Returns "" when every field is unusable.
         */
        fun backdropFromItem(item: Map<String, Any?>): String {
            val raw = item["backdrop_path"]
            return when (raw) {
                is List<*> -> raw.firstOrNull()?.toString() ?: ""
                is String -> raw
                else -> ""
            }.takeIf { !it.isNullOrBlank() && it != "null" }
            ?: item["cover"]?.toString()?.takeIf { !it.isNullOrBlank() && it != "null" }
            ?: item["cover_big"]?.toString()?.takeIf { !it.isNullOrBlank() && it != "null" }
            ?: item["stream_icon"]?.toString()?.takeIf { !it.isNullOrBlank() && it != "null" }
            ?: ""
        }

        /**
         * Returns the first usable array entry or a usable string. Any other type, including JSON
         * null, gives null.
         */
        fun backdropFromInfo(info: JSONObject?): String? {
            if (info == null) return null
            val backdrop = info.opt("backdrop_path")
            return when (backdrop) {
                is JSONArray -> {
                    for (i in 0 until backdrop.length()) {
                        val candidate = backdrop.optString(i, "")
                        if (!candidate.isNullOrBlank() && candidate != "null") return candidate
                    }
                    null
                }
                is String -> backdrop.takeIf { it.isNotBlank() && it != "null" }
                else -> null
            }
        }

        /**
         * Same rules as backdropFromInfo, applied to the logos field.
         */
        fun logoFromInfo(info: JSONObject?): String? {
            if (info == null) return null
            val logos = info.opt("logos")
            return when (logos) {
                is JSONArray -> {
                    for (i in 0 until logos.length()) {
                        val candidate = logos.optString(i, "")
                        if (!candidate.isNullOrBlank() && candidate != "null") return candidate
                    }
                    null
                }
                is String -> logos.takeIf { it.isNotBlank() && it != "null" }
                else -> null
            }
        }

        /**
         * A non-list gives an empty list, and non-map elements are dropped. Generic erasure means
         * the key and value types are not checked at runtime.
         */
        fun toMapList(raw: Any?): List<Map<String, Any>> {
            @Suppress("UNCHECKED_CAST")
            return (raw as? List<Any?>)?.filterIsInstance<Map<String, Any>>() ?: emptyList()
        }
    }

}
