/*
 * Builds a TV search screen made of an on-screen keyboard grid, a suggestion list and a
 * five-column poster grid, all driven by the shared queryBuilder text. Each of the three adapters
 * gets a SearchKeyCallback of its own kind (1, 2 or 3). Key events go first to keyHandler, and the
 * default dispatch is the fallback. filterItems reads queryBuilder, matches allItems against the
 * precomputed titleLists, and refills filteredItems and suggestionItems in place before notifying
 * their adapters. onCreate shows 20 placeholder cards, may start loading the catalogue in the
 * background, and posts a TaskRunner that onDestroy removes again.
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

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.tv.BaseActivity
import app.tv.GridSpacingDecoration
import app.tv.InitialScrollTask
import app.tv.IptvRepository
import app.tv.ItemAdapter
import app.tv.KeyEventHandler
import app.tv.KeyboardSpanSizeLookup
import app.tv.LayoutChangeListener
import app.tv.SearchItem
import app.tv.SearchKeyCallback
import app.tv.TaskRunner
import app.tv.TitleCleaner

import com.Baydeck.Baytv.R

import kotlinx.coroutines.launch

import okhttp3.OkHttpClient

import org.json.JSONArray
import org.json.JSONObject

/**
 * Members are public, and the helper classes that receive this activity read and change them, for
 * example queryText and gridList through SearchKeyCallback.
 */
class SearchActivity : BaseActivity() {
    /**
     * These views are assigned in onCreate, so reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var txtQuery: TextView
    lateinit var btnAll: TextView
    lateinit var btnMovies: TextView
    lateinit var rvKeyboard: RecyclerView
    lateinit var rvSuggestions: RecyclerView
    lateinit var rvGrid: RecyclerView
    lateinit var keyboardAdapter: ItemAdapter
    lateinit var suggestionAdapter: ItemAdapter
    lateinit var gridAdapter: ItemAdapter
    /** The query text and result grid under the names SearchKeyCallback reads. */
    val queryText: TextView get() = txtQuery
    val gridList: RecyclerView get() = rvGrid

    var regularFont: Typeface? = null
    var semiboldFont: Typeface? = null
    /**
     * Kept so that onDestroy can remove the same runnable from mainHandler if it has not run yet.
     */
    var pendingSearch: TaskRunner? = null
    var searchDone = false

    // KeyEventHandler avec repli sur le traitement par défaut des touches
    val keyHandler = KeyEventHandler(this) { e -> super.dispatchKeyEvent(e) }

    /**
     * Holds the raw query text; filterItems trims and normalizes a copy of it on every call and
     * leaves the buffer unchanged.
     */
    val queryBuilder = StringBuilder()
    /**
     * The full catalogue in display order; titleLists is matched to it by position, so entry i of
     * titleLists must be the normalized title of allItems[i].
     */
    @JvmField val allItems = ArrayList<SearchItem>()
    /**
     * Given to gridAdapter in onCreate and always refilled in place with clear/addAll, never
     * reassigned, and each refill is followed by notifyDataSetChanged.
     */
    val filteredItems = ArrayList<SearchItem>()
    val suggestionItems = ArrayList<String>()

    val httpClient = OkHttpClient()
    /**
     * Sent unchanged to MovieInfoActivity by openMovieInfo; it stays empty unless something else
     * sets it.
     */
    var youtubeTrailerId: String = ""
    val mainHandler = Handler(Looper.getMainLooper())

    // Titres normalisés pré-calculés — évite de re-normaliser des milliers de titres à chaque frappe
    @JvmField var titleLists: List<String> = emptyList()

    /**
     * handle returns a nullable Boolean, and null means the handler made no decision, so the event
     * falls through to the platform dispatch.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val handled = keyHandler.handle(event)
        return handled ?: super.dispatchKeyEvent(event)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_search)

        regularFont = ResourcesCompat.getFont(this, R.font.rubik_regular)
        semiboldFont = ResourcesCompat.getFont(this, R.font.rubik_semibold)

        (findViewById<TextView>(R.id.txtQuery)).let { txtQuery = it }
        (findViewById<TextView>(R.id.btnAll)).let { btnAll = it }
        (findViewById<TextView>(R.id.btnMovies)).let { btnMovies = it }
        (findViewById<RecyclerView>(R.id.rvKeyboard)).let { rvKeyboard = it }
        (findViewById<RecyclerView>(R.id.rvSuggestions)).let { rvSuggestions = it }
        (findViewById<RecyclerView>(R.id.rvGrid)).let { rvGrid = it }

        txtQuery.typeface = regularFont
        btnAll.typeface = regularFont
        btnMovies.typeface = regularFont

        // Clavier : 36 lettres/chiffres + SPACE + DELETE + CLEAR = 39 items
        keyboardAdapter = ItemAdapter(this,
            "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890".map { it.toString() } + "SPACE" + "DELETE" + "CLEAR",
            SearchKeyCallback(this, 1), 4)
        suggestionAdapter = ItemAdapter(this, suggestionItems, SearchKeyCallback(this, 2), 0.toByte())
        gridAdapter = ItemAdapter(this, filteredItems, SearchKeyCallback(this, 3))

        // The 36 letters and digits fill exactly six rows of six, and SPACE, DELETE and CLEAR fall
        // into a seventh row whose spans come from KeyboardSpanSizeLookup.
        rvKeyboard.layoutManager = GridLayoutManager(this, 6).apply {
            spanSizeLookup = KeyboardSpanSizeLookup(this@SearchActivity, 0)
        }

        rvKeyboard.adapter = keyboardAdapter
        rvKeyboard.overScrollMode = View.OVER_SCROLL_NEVER
        // Checks the decoration count so that only one spacing decoration is ever attached and the
        // gaps are not doubled.
        if (rvKeyboard.itemDecorationCount == 0) {
            rvKeyboard.addItemDecoration(GridSpacingDecoration(6, dpToPx(2), 2))
        }
        rvSuggestions.layoutManager = LinearLayoutManager(this)
        rvSuggestions.adapter = suggestionAdapter
        rvSuggestions.overScrollMode = View.OVER_SCROLL_NEVER
        // Five columns; gridCellWidth also falls back to 5 when the layout manager is not a
        // GridLayoutManager.
        rvGrid.layoutManager = BtGridLayoutManager(5)
        // Désactiver les animations par défaut
        rvGrid.itemAnimator = null
        // Le pool recycle les vues hors-écran pour éviter de recréer des ViewHolders
        rvGrid.recycledViewPool.setMaxRecycledViews(0, 40)
        rvGrid.addOnLayoutChangeListener(LayoutChangeListener(3, this))
        rvGrid.adapter = gridAdapter
        rvGrid.overScrollMode = View.OVER_SCROLL_NEVER
        if (rvGrid.itemDecorationCount == 0) {
            rvGrid.addItemDecoration(GridSpacingDecoration(5, dpToPx(0), 2))
        }

        // btnAll et btnMovies sont visuels uniquement (jamais focusés par D-pad)
        btnAll.isFocusable = false
        btnAll.isFocusableInTouchMode = false
        btnAll.isClickable = false
        btnAll.isEnabled = false
        btnMovies.isFocusable = false
        btnMovies.isFocusableInTouchMode = false
        btnMovies.isClickable = false
        btnMovies.isEnabled = false
        // Runs once with an empty query, which keeps at most the first 20 entries of allItems.
        updateTabLabels()
        filterItems()

        rvKeyboard.post(InitialScrollTask(this, 0))

        // Afficher immédiatement 20 skeletons dans la grille
        filteredItems.clear()
        repeat(20) { filteredItems.add(SearchItem("", data = null)) }
        gridAdapter.notifyDataSetChanged()

        // Charger le catalogue en arrière-plan si pas encore chargé
        if (IptvRepository.channelGroups.isEmpty()) {
            lifecycleScope.launch {
                runCatching { IptvRepository.ensureCatalogLoaded() }
            }
        }

        pendingSearch = TaskRunner(22, this)
        mainHandler.post(pendingSearch!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the posted runnable keeps it from running against a destroyed activity.
        pendingSearch?.let { mainHandler.removeCallbacks(it) }
        pendingSearch = null
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Clears the handler's key state when the window loses focus, so a key held during the
        // focus change is not carried over.
        if (!hasFocus) keyHandler.reset()
    }

    // Largeur d'une cellule de la grille, selon le nombre de colonnes (5 par défaut)
    fun gridCellWidth(): Int {
        // Example: width 1000 with 20px padding on each side gives 960 / 5 = 192px; before layout
        // the width is 0 and the result is 0.
        val availableWidth = rvGrid.width - rvGrid.paddingLeft - rvGrid.paddingRight
        val spanCount = (rvGrid.layoutManager as? GridLayoutManager)?.spanCount ?: 5
        return if (availableWidth > 0) availableWidth / spanCount else 0
    }

    // Fond arrondi semi-transparent
    fun cardBackground(): GradientDrawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = dpToPxFloat(9)
        setColor(0x12FFFFFF)
        // A 1dp stroke with colour 0 is fully transparent, so only the translucent white fill
        // shows.
        setStroke(dpToPx(1), 0)
    }

    // Filtre les films selon la requête.
    fun filterItems() {
        // An empty query keeps the first 20 items of allItems unfiltered, while any other query
        // keeps up to 100 items whose normalized title contains it.
        val query = TitleCleaner.normalizeForSearch(queryBuilder.toString().trim())
        val maxResults = if (query.isEmpty()) 20 else 100
        val titles = titleLists // snapshot pour qu'une mise à jour concurrente n'affecte pas cette itération
        val next = ArrayList<SearchItem>(maxResults)
        for ((index, item) in allItems.withIndex()) {
            if (query.isNotEmpty()) {
                // Pré-normalisé : évite TitleCleaner.normalizeForSearch() sur chaque titre à chaque frappe
                val normalizedTitle = titles.getOrNull(index) ?: TitleCleaner.normalizeForSearch(item.title)
                if (!normalizedTitle.contains(query)) continue
            }
            next += item
            // Stops the scan as soon as the cap is reached, so later matches are never visited.
            if (next.size >= maxResults) break
        }
        filteredItems.clear()
        filteredItems.addAll(next)
        gridAdapter.notifyDataSetChanged()

        // Suggestions : réutilise la liste filtrée, jamais de boucle supplémentaire sur allItems
        suggestionItems.clear()
        // Uses the first 8 results; a title "X" with year "2010" becomes "X | 2010", and a blank
        // year leaves just "X".
        suggestionItems.addAll(next.take(8).map { item ->
            if (!item.year.isBlank()) "${item.title} | ${item.year}" else item.title
        })
        suggestionAdapter.notifyDataSetChanged()
        updateTabLabels()
    }

    fun updateTabLabels() {
        // The Films count is capped by filterItems at 20 or 100, while Tous always shows the full
        // catalogue size.
        btnMovies.text = "Films ${filteredItems.size}"
        btnAll.text = "Tous ${allItems.size}"
        // Préserver l'état visuel des boutons décoratifs
        styleTab(btnAll, true, btnAll.isFocused)
        styleTab(btnMovies, false, btnMovies.isFocused)
    }

    /**
     * The focused state takes priority over active and gets an orange gradient with black text;
     * active gets an orange outline, and anything else gets only the translucent fill.
     */
    fun styleTab(tab: TextView, active: Boolean, focused: Boolean) {
        fun dp(value: Int) = dpToPxFloat(value)
        val bg = when {
            focused -> GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(0xFFFFB400.toInt(), 0xFFFF8A00.toInt())
            ).apply {
                cornerRadius = dp(14)
            }
            active -> GradientDrawable().apply {
                cornerRadius = dp(14)
                setColor(0x0FFFFFFF)
                setStroke(dpToPx(1), 0xFFFFB400.toInt())
            }
            else -> GradientDrawable().apply {
                cornerRadius = dp(14)
                setColor(0x0FFFFFFF)
            }
        }
        tab.background = bg
        tab.setTextColor(
            when {
                focused -> Color.BLACK
                active -> 0xFFFEEE5C.toInt()
                else -> 0xB3FFFFFF.toInt()
            }
        )
    }

    /**
     * The result is truncated toward zero: 2dp at density 1.33 gives 2.66, which becomes 2px.
     */
    fun dpToPx(value: Int): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics
    ).toInt()

    fun dpToPxFloat(value: Int): Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics
    )

    /** Right from the keyboard's last column: focus leaves the keyboard for the result grid. */
    fun clearMenuFocus(): Boolean = requestGridFocus()

    // Donne le focus à un élément visible de la grille.
    // Fallback vers la grille elle-même (jamais vers les onglets qui sont non-focusables).
    fun requestGridFocus(): Boolean {
        // Tries the first fully visible cell, then the first partly visible one, then the grid
        // itself, so focus can always land somewhere inside the grid.
        val layoutManager = rvGrid.layoutManager as? GridLayoutManager ?: return rvGrid.requestFocus()
        val position = layoutManager.findFirstCompletelyVisibleItemPosition().takeIf { it != RecyclerView.NO_POSITION }
            ?: layoutManager.findFirstVisibleItemPosition().takeIf { it != RecyclerView.NO_POSITION }
        val targetView = position?.let { layoutManager.findViewByPosition(it) }
        return if (targetView != null) targetView.requestFocus() else rvGrid.requestFocus()
    }

    // Ouvre la page info film avec tous les extras nécessaires
    fun openMovieInfo(item: Map<String, Any?>) {
        // Drops any decimal part, so "1234.0" becomes "1234"; a missing stream_id becomes an empty
        // string.
        val uid = item["stream_id"]?.toString()?.substringBefore(".") ?: ""
        startActivity(Intent(this, MovieInfoActivity::class.java).apply {
            // A value that prints as the literal "null" is treated as absent and sent as an empty
            // string.
            putExtra("tmdb_id", item["tmdb_id"]?.toString()?.takeIf { it != "null" } ?: "")
            putExtra("stream_id", uid)
            putExtra("extension", item["container_extension"]?.toString()?.trim() ?: "")
            putExtra("movie_name", item["name"]?.toString() ?: "")
            putExtra("movie_release", item["releaseDate"]?.toString()?.takeIf { it.isNotBlank() && it != "null" } ?: "")
            putExtra("movie_duration", item["duration"]?.toString()?.takeIf { it.isNotBlank() && it != "null" } ?: "")
            putExtra("movie_genre", item["genre"]?.toString()?.takeIf { it.isNotBlank() && it != "null" } ?: "")
            // plot is preferred, and description is used only when plot is blank, missing or
            // "null".
            val description = item["plot"]?.toString()?.takeIf { it.isNotBlank() && it != "null" }
                ?: item["description"]?.toString()?.takeIf { it.isNotBlank() && it != "null" }
                ?: ""
            putExtra("movie_plot", description)
            putExtra("movie_backdrop", getBackdropUrl(item))
            val logos = item["logos"]
            // Takes the first element of a list, a string as it is, and an empty string for any
            // other type.
            putExtra("movie_logo", when (logos) { is List<*> -> logos.firstOrNull()?.toString() ?: ""; is String -> logos; else -> "" })
            putExtra("movie_poster", item["stream_icon"]?.toString() ?: "")
            putExtra("youtube_trailer_id", youtubeTrailerId)
        })
    }

    /** The default dispatch, for the key handler's fallback (SearchKeyCallback kind 0). */
    fun dispatchKeyEventToSuper(event: KeyEvent): Boolean = super.dispatchKeyEvent(event)

    companion object {
        const val NO_FLAGS = 0

        // The static forms ItemAdapter, FocusHighlightListener, PosterLoader and SearchKeyCallback call.
        @JvmStatic fun createCardBackground(activity: SearchActivity): GradientDrawable = activity.cardBackground()
        // Returns gridCellWidth, which is a pixel width and not a number of columns.
        @JvmStatic fun computeGridColumns(activity: SearchActivity): Int = activity.gridCellWidth()
        @JvmStatic fun callSuperDispatchKeyEvent(activity: SearchActivity, event: KeyEvent): Boolean = activity.dispatchKeyEventToSuper(event)

        @JvmStatic
        fun getLogoUrl(detail: JSONObject?): String? {
            // Returns the first array entry that is neither blank nor "null", or the string itself
            // under the same test; a missing key or any other type yields null.
            val logos = detail?.opt("logos") ?: return null
            return when (logos) {
                is JSONArray -> (0 until logos.length()).asSequence().map { logos.optString(it).orEmpty() }.firstOrNull { it.isNotBlank() && it != "null" }
                is String -> logos.takeIf { it.isNotBlank() && it != "null" }
                else -> null
            }
        }

        @JvmStatic
        fun getBackdropUrl(item: Map<String, Any?>): String {
            // Order of choice: the first element of a backdrop_path list, then a backdrop_path
            // string, then cover_big, and finally an empty string.
            val bp = item["backdrop_path"]
            if (bp is List<*>) bp.firstOrNull()?.toString().orEmpty().takeIf { it.isNotBlank() && it != "null" }?.let { return it }
            if (bp is String && bp.isNotBlank() && bp != "null") return bp
            return item["cover_big"]?.toString().orEmpty().takeIf { it.isNotBlank() && it != "null" } ?: ""
        }
    }
}
