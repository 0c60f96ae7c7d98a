/*
 * Shows a series catalogue with three parts: a categories list on the left, a grid of series on
 * the right, and a header holding the title, metadata, backdrop or logo, and a muted preview
 * player. onViewCreated binds every view and builds the player and both lists. It then starts a
 * view-scoped coroutine that fetches the categories if AppConfig.groups is empty and calls
 * loadSeriesCategories. selectCategory either shows a pinned AppConfig list or loads a category on
 * IO through loadCategory, and showItems fills the grid and binds the header from the first item.
 * loadSeriesInfo later overwrites header fields from get_series_info. Many fields are @JvmField
 * because helper callback objects built with this fragment read and write them; onDestroyView
 * clears the handlers, the job and the player.
 */
package app.tv

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.Baydeck.Baytv.R
import com.bumptech.glide.Glide
import com.bridatia.tv.myandroidtv.CustomLayoutManagerSeries
import com.bridatia.tv.myandroidtv.MenuActivity
import com.bridatia.tv.myandroidtv.SerieInfoActivity

import java.net.URLEncoder
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONArray
import org.json.JSONObject

// The series screen of the menu: MovieFragment's twin for get_series_categories / get_series.
class SeriesFragment : BaseFragment() {
    /**
     * attachToRoot is false, so the inflated movies_fragment view is returned rather than added to
     * container.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View = inflater.inflate(R.layout.movies_fragment, container, false)

    /**
     * Every lateinit view is assigned here before anything reads it. The adapters and layout
     * manager must be set before setCategoriesPaneVisible runs, because that call reads
     * contentList.layoutManager.
     */
    override fun onViewCreated(view: View) {
        loadingOverlay = view.findViewById(R.id.loadingOverlay)
        searchEdit = view.findViewById(R.id.edtSearch)
        // Setting both focusable flags lets the D-pad land on the search field as well as touch.
        searchEdit.isFocusable = true
        searchEdit.isFocusableInTouchMode = true
        // The search field opens SearchseriesActivity (DialogDismissListener kind 14).
        searchEdit.setOnClickListener(DialogDismissListener(14, this))
        headerPreviewPlayer = view.findViewById(R.id.headerPreviewPlayer)
        headerBackdrop = view.findViewById(R.id.imgHeaderBackdrop)
        imgHeaderOverlay = view.findViewById(R.id.imgHeaderOverlay)
        titleLogo = view.findViewById(R.id.imgTitleLogo)
        headerTitle = view.findViewById(R.id.txtHeaderTitle)
        releaseDateText = view.findViewById(R.id.txtReleaseDate)
        durationText = view.findViewById(R.id.txtDuration)
        genreText = view.findViewById(R.id.txtGenre)
        descriptionText = view.findViewById(R.id.txtDescription)
        separator1 = view.findViewById(R.id.sep1)
        separator2 = view.findViewById(R.id.sep2)
        categoriesPane = view.findViewById(R.id.categoriesPane)
        rightContentPane = view.findViewById(R.id.rightContentPane)
        headerRightImageBlock = view.findViewById(R.id.headerRightImageBlock)
        categoriesList = view.findViewById(R.id.rvCategories)
        contentList = view.findViewById(R.id.rvContent)
        // vpHeader is hidden for good. Both separators start hidden, and setMetaLines shows them
        // once there are values on both sides.
        view.findViewById<View>(R.id.vpHeader)?.visibility = View.GONE
        separator1.visibility = View.GONE
        separator2.visibility = View.GONE

        // The preview player is muted (volume 0) and kept in previewPlayer. stopPreview only stops
        // it, and onDestroyView releases it.
        val player = ExoPlayerCore(ExoPlayer.Builder(requireContext()).build())
        player.volume = 0f
        headerPreviewPlayer.player = player
        // Type 3 of PlayerEventHandler is this screen's preview: it jumps to the middle and plays.
        player.addListener(PlayerEventHandler(3, this, player))
        previewPlayer = player

        view.findViewById<TextView>(R.id.txtCategoriesTitle)?.typeface =
            FontLoader.load(requireContext(), R.font.rubik_regular)

        categoriesList.layoutManager = LinearLayoutManager(requireContext())
        categoriesList.adapter = categoryAdapter
        categoriesList.itemAnimator = null
        // Five columns match the categories pane being shown at start, as set by
        // setCategoriesPaneVisible(true, false) just below.
        contentList.layoutManager = CustomLayoutManagerSeries(5)
        contentList.adapter = contentAdapter
        contentList.itemAnimator = null
        // Adding the spacing only when no decoration exists keeps it from being applied twice to
        // the same list.
        if (contentList.itemDecorationCount == 0) {
            contentList.addItemDecoration(GridSpacingDecoration(5, dpToPx(4), 0))
        }
        // Both lists share one key handler, kind 13, so key handling for either pane goes through
        // the same callback.
        contentList.setOnKeyListener(KeyHandler(13, this))
        categoriesList.setOnKeyListener(KeyHandler(13, this))
        // Focus starts in the categories pane. FOCUS_BLOCK_DESCENDANTS on the grid keeps the D-pad
        // out of the cards until setContentFocusable(true) is called.
        setCategoriesPaneVisible(true, false)
        setContentFocusable(false)
        // The back callback is registered with viewLifecycleOwner, so it is removed when this view
        // is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackPressDispatcher(10, this))

        // The overlay covers the screen while categories load. Only the failure path below hides
        // it here.
        loadingOverlay.alpha = 1f
        loadingOverlay.visibility = View.VISIBLE
        loadingOverlay.bringToFront()
        // The coroutine is bound to the view's lifecycle and is cancelled in onDestroyView.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // The categories come from get_series_categories, read once into AppConfig.groups.
                if (AppConfig.groups.isEmpty()) AppConfig.fetchSeriesAsync()
                loadSeriesCategories()
            } catch (e: Exception) {
                e.printStackTrace()
                loadingOverlay.visibility = View.GONE
            }
        }
    }

    // ------------------------------------------------------------------------
    // State read and written by the callbacks of this screen
    // ------------------------------------------------------------------------
    @JvmField val categoryNames = ArrayList<String>()
    /**
     * Holds the real categories, each with a "category_id". Their indices are offset from
     * categoryNames by the pinned FAVORITES and LAST WATCHING entries (see selectCategory).
     */
    @JvmField var categoryIds: MutableList<Map<String, Any>> = ArrayList()
    // The unfiltered categories, before the language tab filter.
    @JvmField var fallbackList: List<Map<String, Any>> = emptyList()
    // The language tabs offered for the categories.
    @JvmField var emptyList: List<Any?> = kotlin.collections.emptyList()
    // The language tab chosen.
    @JvmField var searchQuery: String = ""
    @JvmField var pendingRequest: LanguageTabs? = null
    // The items shown in the grid, as last given to showItems.
    @JvmField var primaryList: List<Any?>? = null
    /**
     * This index counts over categoryNames, pinned entries included.
     */
    @JvmField var selectedCategoryIndex = 0
    @JvmField var categoriesVisible = true
    @JvmField var contextMenuHelper: LazyActionTask? = null
    /**
     * mainHandler, uiHandler, delayHandler and previewHandler all post to the main thread, and
     * onDestroyView clears all four.
     */
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    @JvmField val uiHandler = Handler(Looper.getMainLooper())
    /**
     * This client is the one fetchSeriesInfo uses for get_series_info requests.
     */
    @JvmField val httpClient = OkHttpClient()

    val delayHandler = Handler(Looper.getMainLooper())
    val previewHandler = Handler(Looper.getMainLooper())
    val debounceMs = 700L
    var selectedItem: Map<String, Any>? = null
    var pendingItem: Map<String, Any>? = null
    var pendingRunnable: Runnable? = null
    var previewRunnable: Runnable? = null
    // The item whose info the header shows (CategoryFocusRunnable kind 3 loads it).
    var contentDecorations: Map<String, Any>? = null
    /**
     * loadSeriesInfo drops an answer whose id no longer equals this one, so a late response cannot
     * overwrite a newer header.
     */
    var currentSeriesId: String = ""
    /**
     * startHeaderPreview does nothing unless its id equals this one.
     */
    var previewSeriesId: String = ""
    var currentPreviewUrl: String = ""
    var loadJob: Job? = null
    var previewStarted = false
    var isPlayerStopped = false
    /**
     * openDetail sets this before opening the info screen, and onResume clears it.
     */
    var pendingInfoReturn = false
    /**
     * Once the PIN has been entered, this stays true, so openDetail skips the dialog for the rest
     * of this fragment's life.
     */
    var parentalLocked = false

    // Header preview: playing for at most previewDelayMs once ready (OverlayUpdater kind 25).
    @JvmField var previewPlayer: ExoPlayerCore? = null
    @JvmField var previewActive = false
    @JvmField var previewStartTime = 0L
    /**
     * 30_000 ms is 30 seconds.
     */
    @JvmField val previewDelayMs = 30_000L
    /**
     * stopPreview removes this runnable from uiHandler.
     */
    @JvmField val previewTimeoutRunnable = TaskRunner(25, this)
    val previewHideRunnable = Runnable { stopPreview() }
    val player: ExoPlayerCore? get() = previewPlayer

    /**
     * Both adapters are created on first access in onViewCreated. The cast throws if the lambda
     * returns any other type.
     */
    val categoryAdapter: CategoryAdapter2 by lazy { MenuActionLambda(this, 8).invoke() as CategoryAdapter2 }
    val contentAdapter: ContentAdapter by lazy { MenuActionLambda(this, 9).invoke() as ContentAdapter }

    // Loads the series of a category: runLoadTask variant 3 is get_series&category_id.
    @Suppress("UNCHECKED_CAST")
    val loadCategory: suspend (String, Int) -> List<Any?> = { categoryId, variant ->
        (runLoadTask(variant, categoryId) as? List<Any?>) ?: kotlin.collections.emptyList()
    }

    lateinit var loadingOverlay: View
    lateinit var searchEdit: TextView
    lateinit var headerPreviewPlayer: PlayerView
    lateinit var headerBackdrop: ImageView
    lateinit var imgHeaderOverlay: ImageView
    lateinit var titleLogo: ImageView
    lateinit var headerTitle: TextView
    lateinit var releaseDateText: TextView
    lateinit var durationText: TextView
    lateinit var genreText: TextView
    lateinit var descriptionText: TextView
    lateinit var separator1: TextView
    lateinit var separator2: TextView
    lateinit var categoriesPane: View
    lateinit var rightContentPane: View
    lateinit var headerRightImageBlock: View
    lateinit var categoriesList: RecyclerView
    lateinit var contentList: RecyclerView

    // The layout's ids, under which the Kotlin callbacks name these views.
    val rvCategories: RecyclerView get() = categoriesList
    val rvContent: RecyclerView get() = contentList
    val imgHeaderBackdrop: ImageView get() = headerBackdrop

    /**
     * lateinit fields are never reset, so the view != null check is what turns calls made after
     * onDestroyView into no-ops. The categoriesList check covers calls made before onViewCreated
     * has run.
     */
    fun isViewReady(): Boolean = view != null && ::categoriesList.isInitialized

    // ------------------------------------------------------------------------
    // Layout: categories pane shown (5 columns) or hidden (8 columns)
    // ------------------------------------------------------------------------
    // Posted after the move into the grid (MenuActionLambda 1): with the pane hidden, the first visible item takes focus.
    fun setCategoriesPaneVisible() {
        // Re-applies the current visibility without animation. Only when the pane is hidden does
        // it post a runnable that gives focus to the grid.
        setCategoriesPaneVisible(categoriesVisible, false)
        if (!categoriesVisible) contentList.post(CategoryFocusRunnable(this, 10))
    }

    /**
     * Shown: the pane is 230 dp wide and the grid has 5 columns. Hidden: the pane is 0 wide and
     * the grid has 8 columns. The right pane takes the remaining width through weight 1.
     */
    fun setCategoriesPaneVisible(visible: Boolean, animate: Boolean) {
        if (!isViewReady()) return
        categoriesVisible = visible
        (categoriesPane.layoutParams as? LinearLayout.LayoutParams)?.let {
            it.width = if (visible) dpToPx(230) else 0
            it.weight = 0f
            categoriesPane.layoutParams = it
        }
        (rightContentPane.layoutParams as? LinearLayout.LayoutParams)?.let {
            it.width = 0
            it.weight = 1f
            rightContentPane.layoutParams = it
        }
        (headerRightImageBlock.layoutParams as? FrameLayout.LayoutParams)?.let {
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            headerRightImageBlock.layoutParams = it
        }
        // An animated fade takes 180 ms; otherwise the alpha is set directly. The visibility
        // change below still applies at once in both cases.
        if (animate) categoriesPane.animate().alpha(if (visible) 1f else 0f).setDuration(180).start()
        else categoriesPane.alpha = if (visible) 1f else 0f
        categoriesPane.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        val span = if (visible) 5 else 8
        val lm = contentList.layoutManager as? GridLayoutManager
        // The layout manager is replaced only when the current one is a GridLayoutManager whose
        // span differs from the new one. Its spacing decoration is replaced too, so the gaps match
        // the new column count.
        if (lm != null && lm.spanCount != span) {
            contentList.layoutManager = CustomLayoutManagerSeries(span)
            // The count is read once and index 0 is removed that many times, which clears every
            // decoration.
            repeat(contentList.itemDecorationCount) { contentList.removeItemDecorationAt(0) }
            contentList.addItemDecoration(GridSpacingDecoration(span, dpToPx(4), 0))
        }
        categoriesPane.requestLayout()
        contentList.requestLayout()
    }

    /**
     * FOCUS_BLOCK_DESCENDANTS keeps the cards from taking focus, and clearFocus drops any focus a
     * card already holds.
     */
    fun setContentFocusable(focusable: Boolean) {
        contentList.descendantFocusability =
            if (focusable) ViewGroup.FOCUS_AFTER_DESCENDANTS else ViewGroup.FOCUS_BLOCK_DESCENDANTS
        contentList.isFocusable = focusable
        contentList.isFocusableInTouchMode = focusable
        if (!focusable) contentList.clearFocus()
    }

    fun scrollToSelectedCategory() {
        if (categoryNames.isEmpty()) return
        // The early return above keeps coerceIn(0, -1) from throwing. For example, index 7 with 5
        // names is clamped to 4.
        selectedCategoryIndex = selectedCategoryIndex.coerceIn(0, categoryNames.size - 1)
        categoriesList.post(CategoryFocusRunnable(this, 5))
    }

    fun scrollContentToTop() {
        if (view == null) return
        // The scroll is posted so it runs after the layout that follows an adapter change.
        contentList.post { contentList.scrollToPosition(0) }
    }

    // Focus goes back to the selected category, or to the menu's "series" item when there is none.
    fun fallbackFocus() {
        // Nothing happens when the view isn't ready.
        if (!isViewReady()) return
        if (categoryNames.isEmpty()) {
            (activity as? MenuActivity)?.focusMenuItem("series")
            return
        }
        categoriesList.post(CategoryFocusRunnable(this, 6))
    }

    // Down from the grid: the header shows the focused item again.
    fun refreshContentDecorations() {
        // If no item has been selected yet, nothing happens.
        val item = selectedItem ?: return
        contentDecorations = item
        uiHandler.post(CategoryFocusRunnable(this, 3))
    }

    // ------------------------------------------------------------------------
    // Categories and items
    // ------------------------------------------------------------------------
    fun selectCategory(categoryIndex: Int) {
        // An index outside categoryNames is ignored.
        if (!isViewReady() || categoryIndex < 0 || categoryIndex >= categoryNames.size) return
        val prev = selectedCategoryIndex
        selectedCategoryIndex = categoryIndex
        // Both the old and the new rows are notified so the highlight moves. When they are the
        // same index, that row is simply redrawn twice.
        categoryAdapter.notifyItemChanged(prev)
        categoryAdapter.notifyItemChanged(categoryIndex)
        // FAVORITES (mylistS) and LAST WATCHING (watchingSeries) lead the list when present.
        var pinned = 0
        if (categoryNames.getOrNull(pinned) == "FAVORITES") {
            // toList copies the AppConfig list, so later changes to it don't alter what the grid
            // shows.
            if (categoryIndex == pinned) { showItems(AppConfig.archive.toList()); return }
            pinned++
        }
        if (categoryNames.getOrNull(pinned) == "LAST WATCHING") {
            if (categoryIndex == pinned) { showItems(AppConfig.filteredItems.toList()); return }
            pinned++
        }
        val category = categoryIds.getOrNull(categoryIndex - pinned) ?: return
        val categoryId = category["category_id"]?.toString().orEmpty()
        // A category without an id loads nothing, and the grid keeps its old items.
        if (categoryId.isEmpty()) return
        // The earlier load is cancelled so a slow answer cannot replace the newer category's
        // items.
        loadJob?.cancel()
        loadJob = viewLifecycleOwner.lifecycleScope.launch {
            val items = withContext(Dispatchers.IO) { loadCategory(categoryId, 3) }
            // The result is also dropped if the selection moved to another category while the load
            // ran.
            if (selectedCategoryIndex == categoryIndex) showItems(items)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun showItems(items: List<Any?>) {
        if (!isViewReady()) return
        primaryList = items
        val converted = items.mapNotNull { (it as? Map<String, Any?>)?.toMutableMap() }
        contentAdapter.items.clear()
        contentAdapter.items.addAll(converted)
        contentAdapter.notifyDataSetChanged()
        scrollContentToTop()
        val first = converted.firstOrNull()
        if (first == null) {
            headerTitle.text = ""
            descriptionText.text = ""
            setMetaLines("", "", "")
            hideTitleLogo()
            headerBackdrop.setImageDrawable(null)
            return
        }
        // These casts are unchecked and are not tested at run time.
        selectedItem = first as Map<String, Any>
        contentDecorations = first as Map<String, Any>
        bindHeader(first)
        uiHandler.post(CategoryFocusRunnable(this, 3))
    }

    // Debounced selection (ItemSelectionHandler mode 0): the header follows the last focused item.
    fun applyPendingItem() {
        // When there is no pending item, this does nothing.
        val item = pendingItem ?: return
        pendingRunnable = null
        contentDecorations = item
        bindHeader(item)
        CategoryFocusRunnable(this, 3).run()
    }

    /**
     * Text values that are blank or the literal "null" count as empty. For example, releaseDate ""
     * with year "2019" gives "Release date : 2019" (or the French label), and episode_run_time
     * "45" gives "Duration : 45 min". The logo is hidden on every bind, and loadSeriesInfo may
     * show it again afterwards.
     */
    private fun bindHeader(item: Map<String, Any?>) {
        headerTitle.text = TitleCleaner.extractDisplayName(IptvRepository.normalizeChannelName(item["name"]?.toString().orEmpty()))
        fun field(key: String) = item[key]?.toString()?.takeIf { it.isNotBlank() && it != "null" } ?: ""
        val year = field("releaseDate").ifBlank { field("year") }
        setMetaLines(
            if (year.isNotBlank()) "${label("Date de sortie", "Release date")} : $year" else "",
            field("episode_run_time").let { if (it.isNotBlank()) "${label("Durée", "Duration")} : $it min" else "" },
            field("genre").let { if (it.isNotBlank()) "Genre : $it" else "" }
        )
        descriptionText.text = field("plot")
        hideTitleLogo()
        val backdrop = pickBackdrop(item)
        // Glide.with(this) ties the image load to this fragment's lifecycle.
        if (backdrop.isNotBlank()) Glide.with(this).load(backdrop).centerCrop().into(headerBackdrop)
        else headerBackdrop.setImageDrawable(null)
    }

    /**
     * deviceKey wins over the system locale. Any value starting with "fr" after lowercasing, such
     * as "FR" or "fr-CA", picks the French label.
     */
    private fun label(fr: String, en: String): String {
        var lang = IptvRepository.deviceKey
        if (lang.isBlank()) lang = Locale.getDefault().language
        return if (lang.lowercase(Locale.ROOT).startsWith("fr")) fr else en
    }

    fun setMetaLines(releaseDate: String, duration: String, genre: String) {
        releaseDateText.text = releaseDate
        durationText.text = duration
        genreText.text = genre
        // Each separator is shown only when both of its neighbours have text. For example, a date
        // and a genre with no duration show neither separator.
        separator1.isVisible = releaseDate.isNotBlank() && duration.isNotBlank()
        separator2.isVisible = duration.isNotBlank() && genre.isNotBlank()
    }

    fun hideTitleLogo() {
        titleLogo.setImageDrawable(null)
        titleLogo.isVisible = false
        headerTitle.isVisible = true
    }

    // get_series_info of the item in the header: the plot, genre and release replace the list's,
    // and the logo comes from the info's logos (SeriesInfoFetcher mode 0 does the request).
    suspend fun loadSeriesInfo(seriesId: String, item: Map<String, Any>) {
        // The request runs on IO. A failed fetch, or an answer without an "info" object, leaves
        // the header unchanged.
        val info = withContext(Dispatchers.IO) { fetchSeriesInfo(this@SeriesFragment, seriesId) } ?: return
        if (currentSeriesId != seriesId || !isViewReady()) return
        val infoObj = info.optJSONObject("info") ?: return
        fun field(key: String) = infoObj.optString(key).takeIf { it.isNotBlank() && it != "null" } ?: ""
        // Values from the info object replace the list's values only when they are non-blank. For
        // the date, the first four digits of releaseDate (or releasedate) are kept: "2019-05-03"
        // becomes "2019", and a date without four digits keeps the list's value.
        val merged = LinkedHashMap<String, Any?>(item)
        field("plot").takeIf { it.isNotBlank() }?.let { merged["plot"] = it }
        field("genre").takeIf { it.isNotBlank() }?.let { merged["genre"] = it }
        (field("releaseDate").ifBlank { field("releasedate") }).let { date ->
            "(\\d{4})".toRegex().find(date)?.groupValues?.getOrNull(1)?.let { merged["releaseDate"] = it }
        }
        // bindHeader hides the logo, so the logo has to be shown after this call and not before.
        bindHeader(merged)
        val logo = logoUrl(infoObj)
        if (!logo.isNullOrBlank()) {
            titleLogo.isVisible = true
            headerTitle.isVisible = false
            Glide.with(this).load(logo).into(titleLogo)
        }
    }

    // The header preview plays the first episode of the focused series (LiveCoroutineTask 13).
    fun startHeaderPreview(seriesId: String) {
        // Requests for any series other than previewSeriesId are ignored.
        if (!isViewReady() || seriesId != previewSeriesId) return
        currentSeriesId = seriesId
        currentPreviewUrl = seriesId
        previewStarted = true
        // The dispatch runs synchronously on the calling thread.
        DispatchRunnable(10, this, seriesId).run()
    }

    // Stops the header preview and shows the backdrop again.
    fun stopPreview() {
        // Everything on previewHandler is dropped. The timeout runnable lives on uiHandler, so it
        // is removed separately.
        previewHandler.removeCallbacksAndMessages(null)
        uiHandler.removeCallbacks(previewTimeoutRunnable)
        previewActive = false
        previewStarted = false
        isPlayerStopped = true
        currentPreviewUrl = ""
        // The player is stopped and emptied but kept for reuse; only onDestroyView releases it.
        previewPlayer?.let {
            it.playWhenReady = false
            it.stop()
            it.clearMediaItems()
        }
        // headerBackdrop is lateinit, and this check lets stopPreview run before onViewCreated has
        // assigned it.
        if (::headerBackdrop.isInitialized) {
            headerBackdrop.visibility = View.VISIBLE
            headerBackdrop.alpha = 1f
        }
    }

    // Called before another screen opens over the menu: the header goes back to its start state,
    // the backdrop, with no preview playing.
    fun resetPreview() {
        // The pending preview start is removed first, so it cannot restart playback after the
        // stop.
        previewRunnable?.let { previewHandler.removeCallbacks(it) }
        previewRunnable = null
        stopPreview()
    }

    // Opens SerieInfoActivity for an item (ItemSelectionHandler mode 1), with the PIN asked for
    // adult categories when the parental lock is on.
    suspend fun openDetail(item: Map<String, Any>, seriesId: String) {
        // The adult check looks at the selected category's name, not at the item.
        val categoryName = categoryNames.getOrNull(selectedCategoryIndex).orEmpty()
        // The PIN is asked only when this fragment hasn't been unlocked, the lock setting is on
        // and the category is adult. The dialog's callback sets parentalLocked and calls
        // openDetail again, which then gets past this check.
        if (!parentalLocked && OptionDialogs.isParentalLocked(requireContext()) && TitleCleaner.isAdultTitle(categoryName)) {
            OptionDialogs.showPinDialog(requireActivity()) {
                parentalLocked = true
                viewLifecycleOwner.lifecycleScope.launch { openDetail(item, seriesId) }
            }
            return
        }
        fun field(key: String) = item[key]?.toString()?.takeIf { it.isNotBlank() && it != "null" } ?: ""
        val intent = Intent(requireContext(), SerieInfoActivity::class.java).apply {
            // When tmdb_id is empty, the id is taken from "tmdb".
            putExtra("tmdb_id", field("tmdb_id").ifBlank { field("tmdb") })
            putExtra("series_id", seriesId)
            putExtra("series_name", IptvRepository.normalizeChannelName(item["name"]?.toString().orEmpty()))
            putExtra("series_plot", field("plot"))
            putExtra("series_release", field("releaseDate"))
            putExtra("series_genre", field("genre"))
            putExtra("series_duration", field("episode_run_time"))
            putExtra("series_backdrop", pickBackdrop(item))
            // For a list of logos the first entry is sent, text is sent as it is, and anything
            // else sends "".
            putExtra("series_logo", when (val logos = item["logos"]) {
                is List<*> -> logos.firstOrNull()?.toString().orEmpty()
                is String -> logos
                else -> ""
            })
            putExtra("series_poster", field("cover"))
        }
        // The flag is set before startActivity so the onResume that follows the return can see it.
        pendingInfoReturn = true
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // If the player view has lost its player, it is attached again.
        if (::headerPreviewPlayer.isInitialized && headerPreviewPlayer.player == null) {
            headerPreviewPlayer.player = previewPlayer
        }
        // Back from the info screen: favourites and last watching may have changed.
        if (pendingInfoReturn) {
            pendingInfoReturn = false
            val name = categoryNames.getOrNull(selectedCategoryIndex)
            // Selecting the same category again re-reads the pinned list from AppConfig.
            if (name == "FAVORITES" || name == "LAST WATCHING") selectCategory(selectedCategoryIndex)
        }
    }

    override fun onDestroyView() {
        // Posted runnables and the load job are stopped before the player is released, so none of
        // them can touch a released player. The player is detached from its view first, and the
        // adapters are unset so the lists drop them.
        mainHandler.removeCallbacksAndMessages(null)
        uiHandler.removeCallbacksAndMessages(null)
        delayHandler.removeCallbacksAndMessages(null)
        previewHandler.removeCallbacksAndMessages(null)
        loadJob?.cancel()
        loadJob = null
        if (::headerPreviewPlayer.isInitialized) headerPreviewPlayer.player = null
        previewPlayer?.release()
        previewPlayer = null
        if (::contentList.isInitialized) contentList.adapter = null
        if (::categoriesList.isInitialized) categoriesList.adapter = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Uses the system display density and truncates the result. For example, 4 dp at density
         * 2.625 gives 10.5, which becomes 10 px.
         */
        fun dpToPx(dp: Int): Int =
            (dp * android.content.res.Resources.getSystem().displayMetrics.density).toInt()

        // backdrop_path (list or text), else cover_big, else cover.
        fun pickBackdrop(item: Map<String, Any?>): String {
            // Example: backdrop_path ["", "b.jpg"] falls through, because only the first list
            // entry is checked. The method then tries cover_big, then cover, and returns "" when
            // none of them has a usable value.
            when (val bp = item["backdrop_path"]) {
                is List<*> -> bp.firstOrNull()?.toString()?.takeIf { it.isNotBlank() && it != "null" }?.let { return it }
                is String -> if (bp.isNotBlank() && bp != "null") return bp
            }
            return item["cover_big"]?.toString()?.takeIf { it.isNotBlank() && it != "null" }
                ?: item["cover"]?.toString()?.takeIf { it.isNotBlank() && it != "null" } ?: ""
        }

        // The first valid entry of an info object's "logos" (array or text).
        @JvmStatic
        fun logoUrl(info: JSONObject): String? {
            // Array entries are scanned in order. For example, ["", "null", "a.png"] returns
            // "a.png". Any other type of "logos" returns null.
            when (val logos = info.opt("logos")) {
                is JSONArray -> for (i in 0 until logos.length()) {
                    val v = logos.optString(i)
                    if (v.isNotBlank() && v != "null") return v
                }
                is String -> if (logos.isNotBlank() && logos != "null") return logos
            }
            return null
        }

        // get_series_info for one series id; null on any failure.
        @JvmStatic
        fun fetchSeriesInfo(fragment: SeriesFragment, seriesId: String): JSONObject? = try {
            // The id is cut at its first dot and trimmed, so "123.mp4" becomes "123". A blank id
            // returns null without making a request. A non-success status, a blank body, a JSON
            // parse error or a network exception also gives null, and use closes the response.
            val id = seriesId.substringBefore(".").trim()
            if (id.isBlank()) null else {
                val url = AppConfig.baseUrl + "&action=get_series_info&series_id=" + URLEncoder.encode(id, "UTF-8")
                fragment.httpClient.newCall(Request.Builder().url(url).get().build()).execute().use { response ->
                    val body = response.body?.string().orEmpty()
                    if (!response.isSuccessful || body.isBlank()) null else JSONObject(body)
                }
            }
        } catch (e: Exception) {
            null
        }
    }
}

// LiveCoroutineTask and MenuActivity name this screen SeriesPanel.
typealias SeriesPanel = SeriesFragment
// CatalogLoadCoroutine's name for MenuActionLambda (the language tabs' callbacks 4-6, and 7 for Up on the first category).
typealias SeriesFragmentListener = MenuActionLambda
