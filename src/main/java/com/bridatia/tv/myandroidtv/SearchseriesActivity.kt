/*
 * Runs a TV search screen for series: an on-screen keyboard edits queryBuilder, and filterSeries
 * scans allSeries, matching normalized names against the normalized query. Each pass fills the
 * result grid and up to eight text suggestions, then refreshes the two count labels. onCreate
 * wires the three lists to their adapters, shows twenty placeholder cards, starts a sync task only
 * when AppConfig.seriesCache is empty, and posts an OverlayUpdater that onDestroy removes again.
 * Key events go to keyHandler first and fall back to normal dispatch when it returns null.
 * filteredSeries and suggestionLabels are handed to adapters once, then cleared and refilled in
 * place, each time followed by notifyDataSetChanged.
 */
package com.bridatia.tv.myandroidtv

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import common.AppConfig
import common.FontLoader
import app.tv.GridSpacingDecoration
import common.HostActivity
import app.tv.ItemAdapter
import app.tv.KeyEventHandler
import app.tv.KeyboardSpanSizeLookup
import app.tv.LayoutChangeListener
import common.OverlayUpdater
import common.PlaylistSyncTask
import app.tv.SearchKeyHandler
import app.tv.SearchseriesRunnable
import app.tv.TitleCleaner

import com.Baydeck.Baytv.R

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient

import org.json.JSONArray
import org.json.JSONObject

class SearchseriesActivity : HostActivity() {

    /**
     * These lateinit views, and the adapters below, are assigned only in onCreate; reading any of
     * them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var queryView: TextView
    lateinit var allButton: TextView
    lateinit var seriesButton: TextView
    lateinit var keyboardList: RecyclerView
    lateinit var suggestionList: RecyclerView
    lateinit var gridList: RecyclerView
    lateinit var keyboardAdapter: ItemAdapter
    lateinit var suggestionAdapter: ItemAdapter
    lateinit var gridAdapter: ItemAdapter
    /** The views under the names SearchKeyHandler and KeyNavListener read. */
    val txtQuery: TextView get() = queryView
    val rvGrid: RecyclerView get() = gridList
    val btnAll: TextView get() = allButton
    val rvKeyboard: RecyclerView get() = keyboardList
    val rvSuggestions: RecyclerView get() = suggestionList
    /**
     * regularFont is applied to the query view and both tab labels in onCreate.
     */
    var regularFont: Typeface? = null
    var semiboldFont: Typeface? = null
    /**
     * Cancelled and cleared in onDestroy, so any job stored here ends with the screen.
     */
    var loadJob: Job? = null
    /**
     * Held so onDestroy can remove this same instance from mainHandler; removeCallbacks matches by
     * instance.
     */
    var pendingRunnable: OverlayUpdater? = null

    var searchPending = false
    val keyHandler = KeyEventHandler(this, SearchKeyHandler(this, 0))
    /**
     * Raw query text; filterSeries trims and normalizes it on every pass, so the buffer itself
     * keeps any spaces.
     */
    val queryBuilder = StringBuilder()
    /**
     * Full source list for filtering; its size is the number shown on the "Tous" label.
     */
    @JvmField val allSeries = ArrayList<Map<String, Any?>>()
    val filteredSeries = ArrayList<Map<String, Any?>>()
    val suggestionLabels = ArrayList<String>()
    val httpClient = OkHttpClient()
    var lastQuery: String = ""
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Index-aligned with allSeries; when it is shorter, filterSeries normalizes the missing names
     * on the fly.
     */
    @JvmField var normalizedNames: List<String> = emptyList()

    /**
     * A focused tab gets a left-to-right two-colour gradient with black text. An unfocused tab
     * gets a translucent fill, plus a 1dp stroke only for the All button. Both variants share a
     * 14dp corner radius.
     */
    fun styleTab(button: TextView, isAllButton: Boolean, isFocused: Boolean) {
        val drawable = if (isFocused) {
            GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(Color.parseColor("#FFB400"), Color.parseColor("#FF8A00"))
            )
        } else {
            GradientDrawable().apply {
                setColor(Color.parseColor("#0FFFFFFF"))
                if (isAllButton) {
                    setStroke(dpToPixels(1), Color.parseColor("#FFB400"))
                }
            }
        }
        drawable.cornerRadius = dpToPixelsFloat(14)
        button.background = drawable

        val textColor = if (isFocused) {
            Color.BLACK
        } else {
            if (isAllButton) Color.parseColor("#FEEE5C") else Color.parseColor("#B3FFFFFF")
        }
        button.setTextColor(textColor)
    }

    fun updateTabCounts() {
        val allCount = allSeries.size
        // Placeholder maps with _isLoading true are excluded, so while the 20 loading cards show,
        // this label reads "Séries 0".
        val moviesCount = filteredSeries.count { it["_isLoading"] != true }
        
        allButton.text = "Tous $allCount"
        seriesButton.text = "Séries $moviesCount"
        
        // Mettre à jour les styles des boutons en fonction de la focusabilité actuelle
        styleTab(allButton, true, allButton.isFocused)
        styleTab(seriesButton, false, seriesButton.isFocused)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // A null result means keyHandler did not decide the event, so it continues to the normal
        // activity dispatch.
        val handledByKeyHandler = keyHandler.handleKeyEvent(event)
        if (handledByKeyHandler != null) return handledByKeyHandler
        return super.dispatchKeyEvent(event)
    }

    /**
     * Skips keyHandler and goes straight to the default dispatch, so a caller can pass an event on
     * without it being handled by keyHandler again.
     */
    fun forwardKeyEvent(event: KeyEvent): Boolean {
        return super.dispatchKeyEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        regularFont = FontLoader.getFont(this, R.font.rubik_regular)
        semiboldFont = FontLoader.getFont(this, R.font.rubik_semibold)

        queryView = findViewById(R.id.txtQuery)
        allButton = findViewById(R.id.btnAll)
        seriesButton = findViewById(R.id.btnMovies)
        keyboardList = findViewById(R.id.rvKeyboard)
        suggestionList = findViewById(R.id.rvSuggestions)
        gridList = findViewById(R.id.rvGrid)

        queryView.typeface = regularFont
        allButton.typeface = regularFont
        seriesButton.typeface = regularFont

        // 26 letters, 10 digits and 3 command keys give 39 keyboard entries, laid out in the
        // 6-span grid below.
        val keyboardItems = listOf(
            "A","B","C","D","E","F","G","H","I","J",
            "K","L","M","N","O","P","Q","R","S","T",
            "U","V","W","X","Y","Z",
            "1","2","3","4","5","6","7","8","9","0",
            "SPACE","DELETE","CLEAR"
        )

        keyboardAdapter = ItemAdapter(this, keyboardItems, SearchKeyHandler(this, 1)::invoke, 10)
        suggestionAdapter = ItemAdapter(this, suggestionLabels, SearchKeyHandler(this, 2), 0.toByte())
        gridAdapter = ItemAdapter(this, filteredSeries, SearchKeyHandler(this, 3))

        keyboardList.layoutManager = GridLayoutManager(this, 6).apply {
            spanSizeLookup = KeyboardSpanSizeLookup(this@SearchseriesActivity, 2)
        }
        keyboardList.adapter = keyboardAdapter
        keyboardList.overScrollMode = View.OVER_SCROLL_NEVER
        // The decoration is added only when none exists, so the spacing is never applied twice.
        if (keyboardList.itemDecorationCount == 0) {
            keyboardList.addItemDecoration(GridSpacingDecoration(6, dpToPixels(2), 4))
        }

        suggestionList.layoutManager = LinearLayoutManager(this)
        suggestionList.adapter = suggestionAdapter
        suggestionList.overScrollMode = View.OVER_SCROLL_NEVER

        gridList.layoutManager = BtGridLayoutManager(5)
        // With no item animator, the full-list notifyDataSetChanged refreshes redraw without
        // change animations.
        gridList.itemAnimator = null
        // Keeps up to 40 spare views of type 0; filterSeries can put up to 100 cards in the grid.
        gridList.recycledViewPool.setMaxRecycledViews(0, 40)
        gridList.addOnLayoutChangeListener(LayoutChangeListener(4, this))
        gridList.adapter = gridAdapter
        gridList.overScrollMode = View.OVER_SCROLL_NEVER
        if (gridList.itemDecorationCount == 0) {
            gridList.addItemDecoration(GridSpacingDecoration(5, dpToPixels(0), 4))
        }

        // Désactiver totalement le focus sur allButton et seriesButton
        allButton.isFocusable = false
        allButton.isFocusableInTouchMode = false
        allButton.isClickable = false
        allButton.isEnabled = false
        seriesButton.isFocusable = false
        seriesButton.isFocusableInTouchMode = false
        seriesButton.isClickable = false
        seriesButton.isEnabled = false

        // Mettre à jour les compteurs une première fois
        updateTabCounts()

        // This pass fills suggestions and counts from allSeries; the grid contents it sets are
        // replaced just below by 20 loading cards.
        filterSeries()
        keyboardList.post(SearchseriesRunnable(this, 0))

        // Cartes de chargement en attendant les données
        filteredSeries.clear()
        repeat(20) { filteredSeries.add(mapOf("_isLoading" to true)) }
        gridAdapter.notifyDataSetChanged()

        // Lancer le chargement si les données ne sont pas encore en mémoire
        if (AppConfig.seriesCache.isEmpty()) {
            lifecycleScope.launch(block = PlaylistSyncTask(this, null, 6))
        }

        pendingRunnable = OverlayUpdater(24, this)
        mainHandler.post(pendingRunnable!!)
    }

    override fun onDestroy() {
        // Removed before super.onDestroy so the posted updater does not run against a destroyed
        // activity.
        pendingRunnable?.let { mainHandler.removeCallbacks(it) }
        pendingRunnable = null
        loadJob?.cancel()
        loadJob = null
        super.onDestroy()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (!hasFocus) {
            // Only focus loss is forwarded; regaining window focus does nothing here.
            keyHandler.onFocusLost()
        }
    }

    fun filterSeries() {
        val query = queryBuilder.toString()
        val cleanQuery = TitleCleaner.normalizeForSearch(query.trim())
        // An empty query returns the first 20 series unfiltered; a non-empty one keeps up to 100
        // matches. For example, a query of three spaces trims to empty and gives the first 20.
        val resultSize = if (cleanQuery.isEmpty()) 20 else 100
        val results = ArrayList<Map<String, Any?>>(resultSize)
        for (i in allSeries.indices) {
            val series = allSeries[i]
            if (cleanQuery.isNotEmpty()) {
                // Noms normalisés précalculés, sinon normalisation à la volée
                val name = normalizedNames.getOrNull(i) ?: run {
                    val raw = series["name"]?.toString() ?: ""
                    TitleCleaner.normalizeForSearch(raw)
                }
                // The comparison is case-sensitive on the normalized forms, and the scan stops at
                // the cap, so later matches are never seen.
                if (!name.contains(cleanQuery, ignoreCase = false)) {
                    continue
                }
            }
            results.add(series)
            if (results.size >= resultSize) {
                break
            }
        }
        // filteredSeries changes only after the scan ends, and it is reloaded as a whole.
        filteredSeries.clear()
        filteredSeries.addAll(results)
        gridAdapter.notifyDataSetChanged()
        suggestionLabels.clear()

        // Each of the first eight results becomes "name | date", using the first usable value of
        // releaseDate, release_date or year. When none is usable, the label is the name alone.
        suggestionLabels.addAll(results.take(8).map {
            val name = it["name"]?.toString() ?: ""
            val year = usableString(it["releaseDate"])
                ?: usableString(it["release_date"])
                ?: usableString(it["year"])
                ?: ""
            if (year.isNotBlank()) "$name | $year" else name
        })
        suggestionAdapter.notifyDataSetChanged()
        
        // Mettre à jour les compteurs des boutons
        updateTabCounts()
    }

    /** Right from the keyboard's last column: focus leaves the keyboard for the result grid. */
    fun clearMenuFocus(): Boolean = requestGridFocus()

    /**
     * Focus goes to the first fully visible card, else the first partly visible one. If no
     * position exists or its view is not laid out, the RecyclerView itself takes focus.
     */
    fun requestGridFocus(): Boolean {
        val layoutManager = gridList.layoutManager
        if (layoutManager !is GridLayoutManager) {
            return gridList.requestFocus()
        }
        val position = layoutManager.findFirstCompletelyVisibleItemPosition().takeIf { it != RecyclerView.NO_POSITION }
            ?: layoutManager.findFirstVisibleItemPosition().takeIf { it != RecyclerView.NO_POSITION }
            ?: return gridList.requestFocus()
        val target = layoutManager.findViewByPosition(position) ?: return gridList.requestFocus()
        return target.requestFocus()
    }

    /**
     * Tries only the first element of a list backdrop_path, then a string backdrop_path, then
     * cover_big. For example, ["", "b"] skips "b" and falls through to cover_big. The literal text
     * "null" counts as absent, and the result is "" when nothing is usable.
     */
    fun pickBackdropUrl(series: Map<String, Any?>): String {
        val backdrop = series["backdrop_path"]
        if (backdrop is List<*>) {
            val first = backdrop.firstOrNull()?.toString() ?: ""
            if (first.isNotBlank() && first != "null") return first
        }
        if (backdrop is String && backdrop.isNotBlank() && backdrop != "null") return backdrop
        val cover = series["cover_big"]?.toString() ?: ""
        if (cover.isNotBlank() && cover != "null") return cover
        return ""
    }

    /**
     * Unlike pickBackdropUrl, it scans every array element for the first usable URL, and it
     * returns null rather than "" when none is found.
     */
    fun pickLogoUrl(json: JSONObject): String? {
        val logosValue = json.opt("logos")
        if (logosValue is JSONArray) {
            for (i in 0 until logosValue.length()) {
                val url = logosValue.optString(i) ?: ""
                if (url.isNotBlank() && url != "null") return url
            }
        }
        if (logosValue is String && logosValue.isNotBlank() && logosValue != "null") return logosValue
        return null
    }

    /**
     * Maps null, blank and the literal "null" to null, so callers can chain fallbacks with the
     * Elvis operator.
     */
    private fun usableString(value: Any?): String? {
        val str = value?.toString() ?: return null
        return if (str.isBlank() || str == "null") null else str
    }

    fun openSeriesInfo(series: Map<String, Any?>) {
        val intent = Intent(this, SerieInfoActivity::class.java)
        // Drops any decimal part, so an id held as "123.0" is passed on as "123".
        val sid = series["series_id"]?.toString()?.substringBefore(".") ?: ""
        val name = series["name"]?.toString() ?: ""
        // Only the literal "null" is rejected here; a blank tmdb_id is passed on as is.
        val tmdb = series["tmdb_id"]?.toString()?.takeUnless { it == "null" } ?: ""
        val release = usableString(series["releaseDate"]) ?: ""
        val duration = usableString(series["duration"]) ?: ""
        val genre = usableString(series["genre"]) ?: ""
        val plot = usableString(series["plot"]) ?: usableString(series["description"]) ?: ""
        val backdrop = pickBackdropUrl(series)
        // Takes the first list element or the string value unchanged, without the blank or "null"
        // filtering that pickLogoUrl applies.
        val logo = when (val l = series["logos"]) {
            is List<*> -> l.firstOrNull()?.toString() ?: ""
            is String -> l
            else -> ""
        }
        // The poster prefers cover over cover_big, while the backdrop falls back to cover_big only
        // after both backdrop_path forms.
        val poster = usableString(series["cover"]) ?: usableString(series["cover_big"]) ?: ""
        intent.apply {
            putExtra("tmdb_id", tmdb)
            putExtra("series_id", sid)
            putExtra("series_name", name)
            putExtra("series_release", release)
            putExtra("series_duration", duration)
            putExtra("series_genre", genre)
            putExtra("series_plot", plot)
            putExtra("series_backdrop", backdrop)
            putExtra("series_logo", logo)
            putExtra("series_poster", poster)
        }
        startActivity(intent)
    }

    fun computeColumnWidth(): Int {
        // Example: width 1000 with 20px padding on each side and 5 spans gives 960 / 5 = 192.
        // Before layout the width is 0, so the result is 0.
        val usableWidth = gridList.width - gridList.paddingLeft - gridList.paddingRight
        val spanCount = (gridList.layoutManager as? GridLayoutManager)?.spanCount ?: 5
        return if (usableWidth > 0) usableWidth / spanCount else 0
    }

    /**
     * toInt truncates, so 1dp at density 1.5 gives 1.5, which becomes 1px.
     */
    fun dpToPixels(value: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            value.toFloat(),
            resources.displayMetrics
        ).toInt()
    }

    fun createCardBackground(): GradientDrawable {
        // A new drawable is built on every call, so each card can change its own background
        // without affecting any other card.
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = dpToPixelsFloat(9)
            setColor(Color.parseColor("#12FFFFFF"))
            setStroke(dpToPixels(1), Color.TRANSPARENT)
        }
    }

    /**
     * Unrounded pixels, used for corner radii where fractions are kept.
     */
    fun dpToPixelsFloat(value: Int): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            value.toFloat(),
            resources.displayMetrics
        )
    }

    companion object {
        const val zeroValue: Int = 0

        // The static forms ItemAdapter, FocusHighlightListener and PosterLoader call.
        @JvmStatic fun computeColumnWidth(activity: SearchseriesActivity): Int = activity.computeColumnWidth()
        @JvmStatic fun createCardBackground(activity: SearchseriesActivity): GradientDrawable = activity.createCardBackground()
    }
}
