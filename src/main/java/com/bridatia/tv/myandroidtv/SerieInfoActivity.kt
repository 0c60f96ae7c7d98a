/*
 * Shows the detail screen for one series and fills it from the launching Intent's extras: title,
 * synopsis, release date, genre, backdrop and logo. onCreate binds the views and wires click,
 * focus and key handlers, each built with this activity and a numeric code. It also launches two
 * SerieInfoLoader coroutines, one keyed by the series id and one by the normalized series name.
 * onResume rebuilds IptvRepository.filteredItems and pendingDownloads from the current profile in
 * profiles/data.json, and updatePlayLabel combines those lists with the episodes field to choose
 * the Play or Resume label and its progress bar. The recommendations row shares one list with
 * PosterAdapter, and each load is tagged with an increasing request counter.
 */
package com.bridatia.tv.myandroidtv

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tv.ActionRunnable2
import app.tv.ActivityCallback
import app.tv.BackPressDispatcher
import app.tv.BaseActivity
import app.tv.CallbackDispatcher
import app.tv.DecorViewPoster
import app.tv.DelayedLoader
import app.tv.DpadKeyHandler
import app.tv.FocusStyleListener2
import app.tv.ImageLoadListener
import app.tv.ImageLoader2
import app.tv.IptvRepository
import app.tv.KeyHandler
import app.tv.MovieVersions
import app.tv.PosterAdapter
import app.tv.PosterItem
import app.tv.RecyclerScrollListener
import app.tv.SerieInfoAction
import app.tv.SerieInfoLoader
import app.tv.SeriesFocusListener
import app.tv.SeriesInfoClickListener
import app.tv.TitleCleaner
import app.tv.ToastRemover
import com.Baydeck.Baytv.R
import java.io.File
import java.util.Locale
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.json.JSONArray
import org.json.JSONObject

class SerieInfoActivity : BaseActivity() {

    @JvmField val httpClient = OkHttpClient()

    // Views
    lateinit var backdropImage: ImageView
    lateinit var logoImage: ImageView
    lateinit var titleText: TextView
    lateinit var descriptionText: TextView
    lateinit var releaseDateText: TextView
    lateinit var durationText: TextView
    lateinit var genreText: TextView
    lateinit var separator1: TextView
    lateinit var separator2: TextView
    lateinit var backButton: ImageView

    lateinit var playText: TextView
    lateinit var txtMoreSeasons: TextView
    lateinit var txtTrailer: TextView
    lateinit var txtFavorite: TextView
    lateinit var recommendationsList: RecyclerView

    /**
     * This same list object is passed to the PosterAdapter constructor. Code here clears it and
     * then calls notifyDataSetChanged, and loadRecommendations reads the "name" and "stream_icon"
     * keys from each entry.
     */
    val recommendations = ArrayList<Map<String, Any?>>()
    lateinit var recommendationsAdapter: PosterAdapter
    /**
     * scrollToSelected clamps this to the adapter's range before using it, and
     * resetRecommendations sets it back to 0.
     */
    @JvmField var selectedIndex = 0
    /**
     * Starts at -1 and is set back to -1 by resetRecommendations.
     */
    var lastSeriesIndex = -1

    /**
     * Makes sure the focus and scroll listeners are attached to the row only once, even if this
     * block runs again.
     */
    var focusListenerAttached = false
    /**
     * Only loadRecommendations increments this. Each DelayedLoader gets the value current when it
     * was posted, so two quick calls post ids 1 and 2 while the field ends at 2.
     */
    var loadRequestCount: Int = 0

    var seriesInfo: JSONObject? = null
    var seasons: JSONArray? = null
    // The whole get_series_info answer, and the backdrop URL chosen from it (SerieInfoLoader).
    var watchingSeriesProfile: JSONObject? = null
    @JvmField var pendingLabel: String = ""
    var seasonList: JSONArray? = null
    /**
     * Read by updatePlayLabel. When this is null or empty, the button shows the plain "▶ Play"
     * label and the progress bar is hidden.
     */
    @JvmField var episodes: JSONArray? = null
    var selectedSeason: String = ""
    @JvmField var watchingEpisodes: JSONArray? = null
    var posterItems: List<Any?>? = null
    // Progress shown under the Play button ("Resume" bar)
    lateinit var playProgress: ProgressBar

    lateinit var primaryMenu: LinearLayout
    lateinit var secondaryMenu: LinearLayout
    lateinit var playButton: LinearLayout
    lateinit var moreSeasonsButton: LinearLayout
    lateinit var trailerButton: LinearLayout
    lateinit var favoriteButton: LinearLayout

    /**
     * Order matters here. These properties are lateinit, and reading one before it is assigned
     * throws UninitializedPropertyAccessException. The adapter must exist before the
     * recommendation code touches recommendationsAdapter, and the buttons must be bound before
     * they are styled, focused or given handlers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_serie_info)

        backdropImage = findViewById(R.id.imgBackdrop)
        logoImage = findViewById(R.id.imgLogo)
        titleText = findViewById(R.id.txtTitle)
        descriptionText = findViewById(R.id.txtDescription)
        releaseDateText = findViewById(R.id.txtReleaseDate)
        durationText = findViewById(R.id.txtDuration)
        genreText = findViewById(R.id.txtGenre)
        findViewById<TextView>(R.id.txtRecommendations)
        separator1 = findViewById(R.id.sep1)
        separator2 = findViewById(R.id.sep2)
        backButton = findViewById(R.id.btnBack)

        playButton = findViewById(R.id.btnPlay)
        playProgress = findViewById(R.id.progressPlay)
        moreSeasonsButton = findViewById(R.id.btnMoreSeasons)
        trailerButton = findViewById(R.id.btnTrailer)
        favoriteButton = findViewById(R.id.btnFavorite)
        playText = findViewById(R.id.txtPlay)
        txtMoreSeasons = findViewById(R.id.txtMoreSeasons)
        txtTrailer = findViewById(R.id.txtTrailer)
        txtFavorite = findViewById(R.id.txtFavorite)
        recommendationsList = findViewById(R.id.rvRecommendations)

        // Avoid overscroll effects
        recommendationsList.overScrollMode = View.OVER_SCROLL_NEVER
        // Makes the layout manager lay out 500 extra pixels before and after the visible area, so
        // posters just off screen are already bound.
        recommendationsList.layoutManager = object : LinearLayoutManager(this, HORIZONTAL, false) {
            override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
                extraLayoutSpace[0] = 500
                extraLayoutSpace[1] = 500
            }
        }
        recommendationsList.adapter = PosterAdapter(this, recommendations).also { recommendationsAdapter = it }

        // Attach focus listener / scroll listener only after adapter is created.
        if (!focusListenerAttached) {
            focusListenerAttached = true
            recommendationsList.onFocusChangeListener = SeriesFocusListener(this, 1)
            recommendationsList.addOnScrollListener(RecyclerScrollListener(4, this))
        }

        // Read data from Intent
        val seriesName = intent.getStringExtra("series_name").orEmpty().trim()
        val planSummaryKey = intent.getStringExtra("series_plot").orEmpty().trim()
        val releaseDate = intent.getStringExtra("series_release").orEmpty().trim()
        val genre = intent.getStringExtra("series_genre").orEmpty().trim()
        val backgroundImageKey = intent.getStringExtra("series_backdrop").orEmpty().trim()
        val logoKey = intent.getStringExtra("series_logo").orEmpty().trim()

        // Title = cleaned series name
        titleText.text = TitleCleaner.extractDisplayName(seriesName)

        // Synopsis
        descriptionText.text = planSummaryKey

        // Keep the date/duration/genre row, but populate from available Intent fields
        releaseDateText.text = if (releaseDate.isNotBlank()) {
            // Uses the repository language and falls back to the device locale when it is blank. A
            // value such as "FR" or "fr-CA" lowercases to start with "fr", so a release of 2019
            // renders as "Date de sortie : 2019".
            val language = IptvRepository.language.ifBlank { Locale.getDefault().language }
            val label = if (language.lowercase(Locale.ROOT).startsWith("fr")) "Date de sortie" else "Release date"
            "$label : $releaseDate"
        } else ""
        // Duration is always cleared. This leaves both separators hidden in the updateSeparators
        // call below.
        durationText.text = ""
        genreText.text = if (genre.isNotBlank()) "Genre : $genre" else ""

        // For example, release "2019" and genre "Drama" produce (true, false, true), and because
        // each separator needs duration, both stay GONE.
        updateSeparators(
            releaseDateText.text.isNotBlank(),
            durationText.text.isNotBlank(),
            genreText.text.isNotBlank()
        )

        // Background image = series_backdrop
        if (backgroundImageKey.isNotBlank()) {
            backdropImage.visibility = View.VISIBLE
            with(ImageLoader2.with(this).load(backgroundImageKey).build()) {
                into(backdropImage)
            }
        } else {
            // No backdrop: clear the image
            backdropImage.setImageDrawable(null)
            backdropImage.visibility = View.VISIBLE
        }

        // Logo = series_logo (if empty, it stays hidden)
        if (logoKey.isNotBlank()) loadLogo(logoKey) else showTitleInsteadOfLogo()

        // Load series data for this id
        val seriesId = getSeriesId()
        // getSeriesId has already dropped any ".suffix", so "123.0" arrives as "123". The literal
        // text "null" is excluded as well as blank.
        if (seriesId.isNotBlank() && seriesId != "null") {
            // lifecycleScope cancels this coroutine when the activity is destroyed. Mode 0
            // receives the series id, while the second launch below uses mode 1 with the cleaned
            // name.
            lifecycleScope.launch(block = SerieInfoLoader(this, seriesId, 0))
        }

        // Reset recommendations
        resetRecommendations()
        // -----------------------------
        // Recommendations
        // -----------------------------
        val raw = intent.getStringExtra("series_name").orEmpty().trim()
        // The recommendation query uses the normalized form of the raw name, not the display title
        // set above.
        val cleaned = IptvRepository.normalizeChannelName(raw)
        if (cleaned.isBlank()) {
            resetRecommendations()
        } else {
            // The list is emptied and the adapter is put into its loading state before the mode-1
            // loader starts.
            recommendations.clear()
            recommendationsAdapter.loading = true
            recommendationsAdapter.notifyDataSetChanged()

            lifecycleScope.launch(block = SerieInfoLoader(this, cleaned, 1))
        }

        // One listener class serves all five controls, and the integer code tells the actions
        // apart.
        backButton.setOnClickListener(SeriesInfoClickListener(this, 0))
        playButton.setOnClickListener(SeriesInfoClickListener(this, 1))
        moreSeasonsButton.setOnClickListener(SeriesInfoClickListener(this, 2))
        trailerButton.setOnClickListener(SeriesInfoClickListener(this, 3))
        favoriteButton.setOnClickListener(SeriesInfoClickListener(this, 4))

        // Styles
        styleButton(playButton, playText, true)
        // Only Play starts in the focused style, which matches the requestFocus call below.
        styleButton(moreSeasonsButton, txtMoreSeasons, false)
        styleButton(trailerButton, txtTrailer, false)
        styleButton(favoriteButton, txtFavorite, false)

        // Focusable buttons
        setButtonsFocusable(true)
        playButton.requestFocus()

        // Each button's focus listener takes its own code, with Favorite using 0. Back uses
        // FocusStyleListener2 instead.
        playButton.onFocusChangeListener = SeriesFocusListener(this, 2)
        moreSeasonsButton.onFocusChangeListener = SeriesFocusListener(this, 3)
        trailerButton.onFocusChangeListener = SeriesFocusListener(this, 4)
        favoriteButton.onFocusChangeListener = SeriesFocusListener(this, 0)
        backButton.onFocusChangeListener = FocusStyleListener2(16)

        // Navigation focus
        playButton.nextFocusRightId = moreSeasonsButton.id
        moreSeasonsButton.nextFocusLeftId = playButton.id
        moreSeasonsButton.nextFocusRightId = trailerButton.id
        trailerButton.nextFocusLeftId = moreSeasonsButton.id
        trailerButton.nextFocusRightId = favoriteButton.id
        favoriteButton.nextFocusLeftId = trailerButton.id

        // D-PAD DOWN: saltar directamente a la fila de recomendaciones
        playButton.nextFocusDownId = recommendationsList.id
        moreSeasonsButton.nextFocusDownId = recommendationsList.id
        trailerButton.nextFocusDownId = recommendationsList.id
        favoriteButton.nextFocusDownId = recommendationsList.id

        backButton.setOnKeyListener(KeyHandler(12, this))

        // moreSeasonsButton gets no DpadKeyHandler. setButtonsFocusable also leaves it out.
        listOf(playButton, trailerButton, favoriteButton)
            .forEach { it.setOnKeyListener(DpadKeyHandler(12, this, it)) }

        // Both menus are built against favoriteButton and carry SerieInfoAction codes 0–3. Only
        // the primary menu gets the "Bonus" label and the star icon.
        primaryMenu = MovieVersions.createIconTextButton(
            this,
            favoriteButton,
            SerieInfoAction(this, 0),
            "Bonus",
            R.drawable.ic_bt_star,
            SerieInfoAction(this, 1)
        )

        secondaryMenu = MovieVersions.createTextButton(
            this,
            favoriteButton,
            SerieInfoAction(this, 2),
            SerieInfoAction(this, 3)
        )

        // The callback is keyed by the current series id. highlightFavorite then runs at once
        // against whatever IptvRepository.archive holds at this moment.
        MovieVersions.loadCache(true, CallbackDispatcher(3, ActivityCallback(this, 1), getSeriesId()))
        highlightFavorite()

        // post defers this runnable until after the messages already queued on the main thread,
        // including the pending first layout.
        window.decorView.post(DecorViewPoster(4, this))

        // Registering with this activity as the LifecycleOwner removes the callback automatically
        // when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, BackPressDispatcher(9, this))
    }

    /**
     * Runs on every return to the screen. Both shared lists are cleared first so that repeated
     * resumes do not duplicate entries. A read or parse error is logged, the lists may stay empty
     * or partly filled, and updatePlayLabel still runs.
     */
    override fun onResume() {
        super.onResume()
        // Load watching series and episodes of the current profile
        try {
            IptvRepository.filteredItems.clear()
            IptvRepository.pendingDownloads.clear()
            // The expected shape is profiles → accountKey → profileKey, with watchingSeries and
            // watchingEpisodes arrays inside that profile object.
            val file = File(filesDir, "profiles/data.json")
            if (file.exists()) {
                val profile = JSONObject(file.readText())
                    .optJSONObject("profiles")
                    ?.optJSONObject(IptvRepository.accountKey)
                    ?.optJSONObject(IptvRepository.profileKey)
                if (profile != null) {
                    profile.optJSONArray("watchingSeries")?.let { array ->
                        for (i in 0 until array.length()) {
                            // Array elements that are not objects are skipped, and every other
                            // element is copied key by key into an insertion-ordered map.
                            val item = array.optJSONObject(i) ?: continue
                            val map = LinkedHashMap<String, Any>()
                            for (key in item.keys()) {
                                map[key] = item.opt(key) ?: ""
                            }
                            IptvRepository.filteredItems.add(map)
                        }
                    }
                    profile.optJSONArray("watchingEpisodes")?.let { array ->
                        for (i in 0 until array.length()) {
                            val item = array.optJSONObject(i) ?: continue
                            val map = LinkedHashMap<String, Any>()
                            for (key in item.keys()) {
                                map[key] = item.opt(key) ?: ""
                            }
                            IptvRepository.pendingDownloads.add(map)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("WATCHING_SERIES", "loadWatchingSeriesFromProfile error", e)
        }
        updatePlayLabel()
    }

    // Highlight "Favorite" if the series is already in the stored list
    fun highlightFavorite() {
        val id = getSeriesId()
        val isFav = !id.isNullOrBlank() && IptvRepository.archive.any { it["series_id"]?.toString()?.substringBefore(".") == id }
        if (!::txtFavorite.isInitialized) return
        txtFavorite.setTextColor(if (isFav) 0xFFFFFF00.toInt() else 0xFFFFFFFF.toInt())
    }

    /**
     * For example, "45.0" becomes "45", and a missing extra becomes "".
     */
    fun getSeriesId(): String =
        intent.getStringExtra("series_id")?.substringBefore(".").orEmpty()

    /**
     * Worked example: the series appears in filteredItems, and its first pendingDownloads entry
     * has episode_id "456.0" and percent "0.37". The scan finds id "456" at index 3 with season 2
     * and episode_num 4. The label becomes "▶ Resume  S2/E4" and the bar shows 37.
     */
    fun updatePlayLabel() {
        // Show current season/episode next to Resume/Play and update the resume progress bar.
        val eps = episodes
        val epsLen = eps?.length() ?: 0
        if (eps == null || epsLen == 0) {
            // Keep the label clean
            playText.text = "▶ Play"
            playProgress.visibility = View.GONE
            return
        }

        val seriesId = getSeriesId()

        // Find a resume entry (series + episode)
        val isWatching = IptvRepository.filteredItems.any { it["series_id"]?.toString()?.substringBefore(".") == seriesId }
        // A resume entry is looked up only when the series is in the watching list. Otherwise
        // there is no percent and the label says Play.
        val pending = if (isWatching) {
            IptvRepository.pendingDownloads.firstOrNull { it["series_id"]?.toString()?.substringBefore(".") == seriesId }
        } else null
        val resumeEpisodeId = pending?.get("episode_id")?.toString()?.substringBefore(".").orEmpty()

        var idx = 0
        // If the resume id is not found, idx stays 0 and the first episode is shown.
        if (resumeEpisodeId.isNotBlank()) {
            for (i in 0 until epsLen) {
                val epObj = eps.optJSONObject(i) ?: continue
                val epIdRaw = epObj.optString("id")
                val epId = epIdRaw.substringBefore(".").trim()
                if (epId == resumeEpisodeId) { idx = i; break }
            }
        }

        // When the chosen element is missing or not an object, the label falls back to season 1
        // and episode idx+1.
        val epObj = eps.optJSONObject(idx)
        val seasonNum = epObj?.optInt("season", 1) ?: 1
        val episodeNum = epObj?.optInt("episode_num", idx + 1) ?: (idx + 1)

        val percent = (pending?.get("percent")?.toString()?.toFloatOrNull() ?: 0f)
        val language = IptvRepository.language.ifBlank { Locale.getDefault().language }
        val isFrench = language.lowercase(Locale.ROOT).startsWith("fr")
        val playStr = if (percent > 0f) {
            if (isFrench) "Reprendre" else "Resume"
        } else {
            if (isFrench) "Lire" else "Play"
        }

        playText.text = "▶ " + playStr + "  S" + seasonNum + "/E" + episodeNum

        // Progress bar under Play
        if (percent > 0f) {
            playProgress.visibility = View.VISIBLE
            // percent is treated as a fraction. For example, 0.37 becomes 37, and 1.5 becomes 150,
            // which is then clamped to 100.
            val pct = (percent * 100f).toInt()
            pct.coerceIn(0, 100).also { playProgress.progress = it }
        } else {
            playProgress.visibility = View.GONE
        }
    }

    /**
     * A focused button gets the focus background with black text, and an unfocused one gets the
     * info background with white text.
     */
    fun styleButton(button: LinearLayout, textView: TextView, focused: Boolean) {
        button.setBackgroundResource(
            if (focused) R.drawable.focus_item_category else R.drawable.bg_movie_info_button
        )
        textView.setTextColor(if (focused) 0xFF000000.toInt() else 0xFFFFFFFF.toInt())
    }

    /**
     * The ImageLoadListener is attached before into, so it observes this logo request.
     */
    fun loadLogo(url: String) {
        with(ImageLoader2.with(this)
            .load(url)
            .listener(ImageLoadListener(5, this))) {
            into(logoImage)
            }
    }

    fun showTitleInsteadOfLogo() {
        logoImage.setImageDrawable(null)
        logoImage.visibility = View.GONE
        titleText.visibility = View.VISIBLE
    }

    /**
     * Each separator needs the fields on both of its sides to be present, with duration in the
     * middle. Release and genre alone therefore show no separator.
     */
    fun updateSeparators(hasReleaseDate: Boolean, hasDuration: Boolean, hasGenre: Boolean) {
        separator1.visibility = if (hasReleaseDate && hasDuration) View.VISIBLE else View.GONE
        separator2.visibility = if (hasDuration && hasGenre) View.VISIBLE else View.GONE
    }

    /**
     * The message is a plain TextView added centered to android.R.id.content. It starts fully
     * transparent and fades in over 200 ms, and ToastRemover with code 3 runs when that animation
     * ends.
     */
    fun showToast(message: String) {
        val toast = TextView(this).apply {
            text = message
            textSize = 18f
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor("#CC000000"))
            setPadding(40, 20, 40, 20)
            alpha = 0f
        }

        val rootView = findViewById<ViewGroup>(android.R.id.content)
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        }

        rootView.addView(toast, lp)

        toast.animate()
            .alpha(1f)
            .setDuration(200)
            .withEndAction(ToastRemover(toast, rootView, 3))
            .start()
    }

companion object {
        const val DEFAULT_DURATION_SECONDS = 0
        const val DEFAULT_INDEX = 0
        // The static form PosterAdapter calls.
        @JvmStatic fun dpToPx(activity: SerieInfoActivity, dp: Int): Int = activity.dpToPx(dp)
        /** KeyHandler reads the first index under this name. */
        const val stable = DEFAULT_INDEX
}

    /**
     * Only Play, Trailer and Favorite are affected; More Seasons and Back keep their focusability.
     */
    fun setButtonsFocusable(enabled: Boolean) {
        listOf(playButton, trailerButton, favoriteButton).forEach {
            it.isFocusable = enabled
            it.isFocusableInTouchMode = enabled
        }
    }

    /**
     * In immediate mode, an empty item list is posted with a 1500 ms delay. Otherwise, a snapshot
     * of the current recommendations is converted to PosterItems and posted with no delay. Each
     * DelayedLoader carries its own request id.
     */
    fun loadRecommendations(immediate: Boolean) {
        val requestId = ++loadRequestCount
        val items: List<PosterItem> = if (immediate) {
            emptyList()
        } else {
            recommendations.map {
                val entry = it as Map<*, *>
                // Missing name or icon values become "" rather than null.
                PosterItem(entry["name"]?.toString() ?: "", entry["stream_icon"]?.toString() ?: "")
            }
        }
        window.decorView.postDelayed(
            DelayedLoader(requestId, this, items, immediate, 1),
            if (immediate) 1500L else 0L
        )
    }

    /**
     * The delayed empty load is scheduled first, and the list is cleared and put back into the
     * loading state right after. Selection state also returns to index 0 and last index -1.
     */
    fun resetRecommendations() {
        loadRecommendations(immediate = true)
        recommendations.clear()
        recommendationsAdapter.loading = true
        recommendationsAdapter.notifyDataSetChanged()
        selectedIndex = 0
        lastSeriesIndex = -1
    }


    /**
     * Does nothing when the row is empty. For example, selectedIndex 9 with 5 items is clamped to
     * 4. The top buttons are made unfocusable first, and ActionRunnable2 is posted to run after
     * the scroll's layout pass.
     */
    fun scrollToSelected() {
        val adapter = recommendationsList.adapter ?: return
        if (adapter.itemCount <= 0) return
        setButtonsFocusable(false)
        val safeIndex = selectedIndex.coerceIn(0, adapter.itemCount - 1)
        recommendationsList.scrollToPosition(safeIndex)
        recommendationsList.post(ActionRunnable2(this, safeIndex, 12))
    }
    /**
     * Scales dp by the screen density and truncates the result, so 16 dp at a density of 2.0 gives
     * 32 px and 1 dp at 1.5 gives 1 px.
     */
    fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            resources.displayMetrics
        ).toInt()
    }



}
