/*
 * Drives a TV movie-browsing screen with three parts: a category column on the left, a poster grid
 * on the right, and a header above the grid with a preview player. The header shows the first
 * item's title, metadata, backdrop and logo. On view creation it fetches the catalog off the main
 * thread and builds categoryNames and IptvRepository.movies as parallel lists, with FAVORITES and
 * LAST WATCHING first when they have items. It then selects the first category. Selecting a
 * category fills the grid through showContent, which also seeds the header and starts a
 * get_vod_info fetch; bindInfo writes the answer into the header and back into the item map.
 * Clicking a grid item opens the info activity with those resolved fields, and on return onResume
 * brings the favorites and last-watching rows up to date.
 */
package app.tv

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.Baydeck.Baytv.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bridatia.tv.myandroidtv.CustomLayoutManager
import com.bridatia.tv.myandroidtv.MenuActivity
import com.bridatia.tv.myandroidtv.MovieInfoActivity
import app.tv.ProfileLoader2.loadCategories

import java.net.URLEncoder
import java.util.Locale

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps the screen's views, the shared preview player and the category and content state as
 * fields, so companion helpers, adapter callbacks and the controllers handed this instance all
 * reach them through it. The lateinit views are set only from onViewCreated onward.
 */
class MovieFragment : BaseFragment() {
    /**
     * Inflates movies_fragment without attaching it; the views inside it are looked up in
     * onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View = inflater.inflate(
        R.layout.movies_fragment,
        container,
        false
    )

    /**
     * Wires the views, the preview player and both lists, shows the loading overlay, then loads
     * the catalog in the view lifecycle scope. The adapters and layout managers must be set before
     * that coroutine calls selectCategory, which reads and posts to these lists.
     */
    override fun onViewCreated(view: View) {

        // ------------------------------------------------------------------------
        // Loading Overlay Views
        // ------------------------------------------------------------------------
        loadingOverlay = view.findViewById(R.id.loadingOverlay)

        // ------------------------------------------------------------------------
        // Header Views (titres, descriptions, pagers, backdrops)
        // ------------------------------------------------------------------------
        searchEdit = view.findViewById(R.id.edtSearch)
        searchEdit.isFocusable = true
        searchEdit.isFocusableInTouchMode = true
        // Clicking the search field opens the movie search screen rather than editing text in
        // place.
        searchEdit.setOnClickListener {OptionDialogs.openSearchFragment(this,AppConfig.SearchType.MOVIES)}
        searchEdit.setOnKeyListener(KeyHandler(9, this))
        previewPlayerView = view.findViewById(R.id.headerPreviewPlayer)
        previewPlayerView?.visibility = View.VISIBLE
        previewPlayerView?.alpha = 1f
        headerBackdrop = view.findViewById(R.id.imgHeaderBackdrop)
        headerOverlayImage = view.findViewById(R.id.imgHeaderOverlay)
        titleLogo = view.findViewById(R.id.imgTitleLogo)
        headerPager = view.findViewById(R.id.vpHeader)
        headerTitle = view.findViewById(R.id.txtHeaderTitle)
        releaseDateText = view.findViewById(R.id.txtReleaseDate)
        durationText = view.findViewById(R.id.txtDuration)
        genreText = view.findViewById(R.id.txtGenre)
        descriptionText = view.findViewById(R.id.txtDescription)
        separator1 = view.findViewById(R.id.sep1)
        separator2 = view.findViewById(R.id.sep2)
        // A single ExoPlayer is built per view and attached to the header PlayerView.
        // releasePreview only stops it, while releasePreviewPlayer and onDestroyView release it
        // and null previewPlayer.
        val player = ExoPlayer.Builder(
            requireContext()
        ).build()
        previewPlayerView?.setPlayer(player)
        val playerListener = PlayerEventHandler(this,player)
        player.addListener(playerListener)
        previewPlayer = player
        // ------------------------------------------------------------------------
        // Layout Views (columns, lists)
        // ------------------------------------------------------------------------
        categoriesPane = view.findViewById(R.id.categoriesPane)
        rightContentPane = view.findViewById(R.id.rightContentPane)
        headerContainer = view.findViewById(R.id.headerContainer)
        headerRightImageBlock = view.findViewById(R.id.headerRightImageBlock)
        headerInfoContainer = view.findViewById(R.id.headerInfoContainer)
        categoriesList = view.findViewById(R.id.rvCategories)
        contentList = view.findViewById(R.id.rvContent)
        // Masquer les séparateurs
        separator1.visibility = View.GONE
        separator2.visibility = View.GONE
        // Loading Overlay SETUP - Afficher au démarrage
        loadingOverlay.alpha = 1f
        loadingOverlay.visibility = View.VISIBLE
        loadingOverlay.bringToFront()
        val font = FontLoader.load(
            requireContext(),
            R.font.rubik_regular
        )
        val txtCategoriesTitle = view.findViewById<TextView>(R.id.txtCategoriesTitle)
        txtCategoriesTitle.typeface = font
        
        // ========================================================================
        // RecyclerView Setup - Catégories (liste verticale)
        // ========================================================================
        categoriesList.layoutManager = LinearLayoutManager(requireContext())
        categoriesList.adapter = categoryAdapter
        categoriesList.itemAnimator = null
        categoriesList.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        // ========================================================================
        // RecyclerView Setup - Contenu (grille 5 colonnes)
        // ========================================================================
        contentList.layoutManager = CustomLayoutManager(5)
        contentList.adapter = contentAdapter
        contentList.addOnLayoutChangeListener { v, l, t, r, b, oldL, oldT, oldR, oldB ->
        }
        contentList.itemAnimator = null
        contentList.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        // ========================================================================
        // Décoration spatiale de la grille (espacement entre les items)
        // ========================================================================
        if (contentList.itemDecorationCount == 0) {
            contentList.addItemDecoration(
                GridSpacingDecoration(
                    5,
                    dpToPx(4),
                    0
                )
            )
        }
        // ========================================================================
        // Header Pager Setup (carousel de posters dans le header)
        // ========================================================================
        headerPager.adapter = headerAdapter
        headerPager.isUserInputEnabled = false  // Contrôle programmatique uniquement
        headerPager.alpha = 0f  // Invisible par défaut
        // Layout initial : 2 colonnes (catégories + contenu)
        applyLayout(true, false)
        // The grid starts blocked for focus, so D-pad navigation stays in the categories column
        // until a category is clicked.
        setContentFocusable(false)
        // Registered with viewLifecycleOwner, so the back handler is removed together with the
        // view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // Only the catalog fetch runs on IO; everything after it in this block runs back
                // on the main thread because it touches adapters and views.
                withContext(Dispatchers.IO) {
                    CatalogCache.fetchCatalog()
                }
                // Construire la liste des catégories : FAVORITES, LAST WATCHING puis les catégories du catalogue
                categoryItems = IptvRepository.series
                val favorites = IptvRepository.cachedStreams.toList()
                val lastWatching = IptvRepository.sortedItems.toList()
                // categoryNames and IptvRepository.movies are rebuilt together, so name i pairs
                // with slot i. Catalog categories get an empty placeholder slot that
                // selectCategory fills once loaded. Example: with favorites but no history,
                // catalog category 0 sits at index 1 in both lists.
                categoryNames.clear()
                IptvRepository.movies.clear()
                if (favorites.isNotEmpty()) {
                    categoryNames.add("FAVORITES")
                    IptvRepository.movies.add(favorites)
                }
                if (lastWatching.isNotEmpty()) {
                    categoryNames.add("LAST WATCHING")
                    IptvRepository.movies.add(lastWatching)
                }
                for (category in categoryItems) {
                    // A missing category_name becomes an empty string, so both lists keep the same
                    // length.
                    categoryNames.add(category["category_name"]?.toString().orEmpty())
                    IptvRepository.movies.add(emptyList())
                }
                categoryAdapter.notifyDataSetChanged()
                // With no favorites, no history and an empty catalog, nothing is selected and the
                // grid stays empty.
                if (categoryNames.isNotEmpty()) {
                    selectCategory(0)
                }
                // ProfileLoader2.loadCategories rebuilds them from the profile's data.json (my list and
                // resume rows, hidden categories, language tabs, the first category) and runs callbackHolder.
                loadCategories()
                // Re-applied after loadCategories, so the screen ends with the categories pane
                // shown and the grid in its 5-column form.
                applyLayout(true, false)
                // Focus is posted so it lands after the adapter change has been laid out.
                categoriesList.post {
                    categoriesList.requestFocus()
                }
                // Cacher le loading overlay
                if (loadingOverlay.visibility == View.VISIBLE) {
                    loadingOverlay.visibility = View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
                loadingOverlay.visibility = View.GONE
            }
        }
        // This launch uses the fragment's scope, not the view's, so the background catalog load
        // keeps running when only the view is destroyed.
        lifecycleScope.launch {
            ContentLoader.loadCatalogDataInBackgroundAsync()
        }
    }

    /**
     * Affiche ou masque le panneau des catégories et adapte la grille du contenu.
     *
     * @param visible Si true, le panneau des catégories (230dp) est affiché
     * @param animate Si true, anime la transition d'opacité
     */
    fun applyLayout(visible: Boolean, animate: Boolean) {
        // backCallback reads this flag to choose between returning to the categories and leaving
        // to the menu, and the span choice below depends on it.
        categoriesVisible = visible
        // ====================================================================
        // Configuration des poids (layout_weight) dans les différentes colonnes
        // ====================================================================
        // Colonne 1 : Catégories - largeur fixe 230dp
        with(categoriesPane.layoutParams as LinearLayout.LayoutParams) {
            // Example: at density 2.0, 230dp gives 460px. When hidden the width is 0, so the
            // weighted right pane takes the whole row.
            width = if (visible) dpToPx(230) else 0
            weight = 0f
            categoriesPane.layoutParams = this
        }
        // Colonne 2 : Contenu droit - prend tout l'espace restant
        with(rightContentPane.layoutParams as LinearLayout.LayoutParams) {
            width = 0
            weight = 1f
            rightContentPane.layoutParams = this
        }
        // Colonne 3 : Image backdrop - Largeur = parent (le container droit s'adapte)

        with(headerRightImageBlock.layoutParams as FrameLayout.LayoutParams) {
            width =  ViewGroup.LayoutParams.MATCH_PARENT // largeur = colonne droite complète
            headerRightImageBlock.layoutParams = this
        }
        // ====================================================================
        // Animation de visibilité des catégories (alpha fade)
        // ====================================================================
        if (animate) {
            // A 180 ms fade. The visibility is set right after it, so when hiding, the pane
            // becomes INVISIBLE at once rather than at the end of the fade.
            categoriesPane.animate().alpha(if (visible) 1f else 0f).setDuration(180)
                .start()
        } else {
            categoriesPane.alpha = if (visible) 1f else 0f
        }
        // INVISIBLE keeps the view in the hierarchy; it is the width of 0 set above that frees its
        // space.
        categoriesPane.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        categoriesPane.requestLayout()
        rightContentPane.requestLayout()
        headerContainer.requestLayout()
        headerRightImageBlock.requestLayout()
        contentList.requestLayout()
        // ====================================================================
        // Nombre de colonnes : 5 avec les catégories, 8 sans
        // ====================================================================
        val targetSpan = if (categoriesVisible) 5 else 8
        // Mettre à jour le GridLayoutManager si le span change
        val currentLm = contentList.layoutManager as? GridLayoutManager
        // The grid is rebuilt only when the current manager is a GridLayoutManager whose span
        // differs, so repeated calls with the same visibility change nothing here. Example: hiding
        // the categories moves from 5 to 8 columns.
        if (currentLm != null && currentLm.spanCount != targetSpan) {
            // Sauvegarder l'état du focus avant le changement de span
            val currentFocusedView = contentList.focusedChild
            // The focused adapter position is captured before the manager swap, because the swap
            // detaches the current children.
            val focusedPos = if (currentFocusedView != null) contentList.getChildAdapterPosition(currentFocusedView) else RecyclerView.NO_POSITION
            // Créer le nouveau layoutManager avec le nouveau span
            val newLayoutManager = CustomLayoutManager(targetSpan)
            contentList.layoutManager = newLayoutManager
            // Reset complet des décorations à chaque changement de span
            repeat(contentList.itemDecorationCount) { contentList.removeItemDecorationAt(0) }
            contentList.addItemDecoration(
                GridSpacingDecoration(
                    targetSpan,
                    dpToPx(4),
                    0
                )
            )
            // Invalider les décorations pour recalculer tous les index positionnels
            contentList.invalidateItemDecorations()
            // Restaurer la position de l'élément focusé si la grille a le focus
            if (focusedPos != RecyclerView.NO_POSITION) {
                // Scrolls back only when the grid still holds focus. The scroll is posted so it
                // waits for the new manager's first layout, and an offset of 0 puts the saved item
                // at the top.
                if (contentList.hasFocus()) {
                    contentList.post {
                        newLayoutManager.scrollToPositionWithOffset(focusedPos, 0)
                    }
                }
            }
        }
    }

    /**
     * Fait défiler les catégories vers la position sélectionnée.
     */
    fun scrollToSelectedCategory() {
        // With no categories there is nothing to scroll to. Otherwise selectedCategory is clamped,
        // e.g. 7 with 5 names becomes 4.
        if (categoryNames.isEmpty()) return
        val pos =
            selectedCategory.coerceIn(
                0,
                categoryNames.size - 1
            )
        categoriesList.scrollToPosition(pos)
        // Focus l'élément après le scroll
        categoriesList.post {
            // The view holder for pos exists only after the scroll has been laid out, hence the
            // post; if it is still not bound, no row gets focus.
            categoriesList.findViewHolderForAdapterPosition(pos)?.itemView?.requestFocus()
        }
    }

    /**
     * Réinitialise le scroll du contenu vers le haut.
     */
    fun scrollContentToTop() {
        // Vérification anti-crash si le fragment n'a plus de vue
        if (view == null) return
        // Attend que le RecyclerView soit affiché avant de scroller
        contentList.post {
            contentList.scrollToPosition(0)
        }
    }

    /**
     * Demande au MenuActivity de focus l'élément VOD
     */
    fun focusVodMenuItem() {
        // backCallback calls this when the categories pane is already visible, so that back press
        // hands focus to the menu's VOD entry.
        if (view == null) return
        (activity as? MenuActivity)?.focusMenuItem("vod")
    }

    /**
     * Donne le focus au menu latéral (categoriesList) pour navigation verticale.
     */
    fun restoreFocus() {
        // Vérification de sécurité anti-crash
        if (view == null || !::categoriesList.isInitialized) return
        // Désactive le focus sur le contenu
        setContentFocusable(false)
        // Réaffiche le panneau catégories
        applyLayout(true, false)
        // Re-focuse la dernière catégorie sélectionnée
        categoriesList.scrollToPosition(selectedCategory)
        // The posted lookup waits for the scroll's layout before focusing the row of the last
        // selected category.
        categoriesList.post {
            categoriesList.findViewHolderForAdapterPosition(selectedCategory)?.itemView?.requestFocus()
        }
    }

    /**
     * Built lazily on first access in onViewCreated, where requireContext is valid. It shares the
     * categoryNames list itself, so changes to that list appear only after a notify call. A click
     * hides the pane with a fade and moves focus into the grid, while D-pad selection only swaps
     * the grid content.
     */
    val categoryAdapter: CategoryAdapter by lazy {
        CategoryAdapter(
            context = requireContext(),
            items = categoryNames,
            onItemClick = { idx, _, _ ->
                selectCategory(idx)
                // Masquer les catégories et donner le focus au contenu
                applyLayout(false, true)
                setContentFocusable(true)
                contentList.post { contentList.requestFocus() }
            },
            onItemSelected = { idx, _, _ -> selectCategory(idx) }
        )
    }

    /**
     * Index into both categoryNames and IptvRepository.movies; onResume shifts it when FAVORITES
     * or LAST WATCHING rows are inserted above it.
     */
    @JvmField var selectedCategory = 0

    @JvmField val categoryNames = ArrayList<String>()
    /**
     * Catalog category maps, each read for category_name. selectCategory maps a list index back
     * into this list by subtracting the special rows in front.
     */
    @JvmField var categoryItems: List<Map<String, Any?>> = IptvRepository.series
    var callback: FragmentUiCallback? = null
    @JvmField var callbackHolder: ActionCallback? = null // run once the categories have loaded (MenuActivity sets it, ProfileLoader2 runs it)
    // Un seul adapter pour les contenus
    val contentAdapter: ContentAdapter by lazy {
        // Click and selection indices are looked up with getOrNull, so an index that is out of
        // range after a list swap yields nothing instead of throwing.
        ContentAdapter(
            context = requireContext(),
            onItemClick = { idx, _, _ ->
                contentAdapter.items.getOrNull(idx)?.let { openMovieInfo(it) }
            },
            onItemSelected = { idx, _, _ ->
                contentAdapter.items.getOrNull(idx)?.let { PreviewController(this, 0)(it, idx) }
            },
            onEnterContent = {
                contentList.requestFocus()
            }
        )
    }

    // Charger et afficher le logo dynamiquement
    fun loadTitleLogo(logoUrl: String) {
        // On success the text title is hidden, so either the logo or the title shows, never both;
        // on failure hideTitleLogo brings back the text title. Returning true from onLoadFailed
        // means Glide does not pass the failure on to the target.
        Glide.with(this)
            .load(logoUrl)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    titleLogo.isVisible = true
                    hideTitleLogo()
                    return true // Indique que nous avons géré l'échec
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    titleLogo.isVisible = true
                    headerTitle.isVisible = false
                    return false // Laisser Glide afficher la ressource
                }
            })
            .into(titleLogo)
    }
    @JvmField var lastQuery: String = ""
    @JvmField var fallbackItems: List<Any?> = emptyList()
    var fallbackItemsCopy: List<Any?> = fallbackItems
    lateinit var loadingOverlay: View
    lateinit var searchEdit: TextView
    var movieData: Map<String, Any?>? = null
    lateinit var headerBackdrop: ImageView
    lateinit var titleLogo: ImageView
    lateinit var headerPager: ViewPager2
    lateinit var headerTitle: TextView
    lateinit var releaseDateText: TextView
    lateinit var durationText: TextView
    lateinit var genreText: TextView
    lateinit var descriptionText: TextView
    lateinit var categoriesPane: LinearLayout
    lateinit var rightContentPane: LinearLayout
    /**
     * uiHandler, playerHandler and mainHandler all post to the main looper. onDestroyView empties
     * all three, so no queued runnable runs against released views.
     */
    val uiHandler = Handler(Looper.getMainLooper())
    // Debounce configuration
    val debounceDelayMs = 700L
    // Identifiant YouTube de la bande-annonce courante
    var trailerId: String = ""
    @JvmField val playerHandler = Handler(Looper.getMainLooper())
    var hideRunnable: Runnable? = null
    @JvmField var previewActive = false
    var playingUrl: String = ""
    // The name MenuActivity and DialogDismissListener call before another screen opens.
    fun stopPreview() = releasePreview()

    /**
     * Stops playback and clears queued media but keeps the player for reuse, unlike
     * releasePreviewPlayer. It shows the still backdrop again and resets playingUrl. The
     * isInitialized check lets it run before onViewCreated has set headerBackdrop.
     */
    fun releasePreview() {
        // The pending hide step is removed first so it cannot run after the stop.
        hideRunnable?.let { playerHandler.removeCallbacks(it) }
        hideRunnable = null
        playingUrl = ""
        previewPlayer?.let { player ->
            // Arrêter immédiatement la lecture
            player.playWhenReady = false
            player.stop()
            player.clearMediaItems()
        }
        if (::headerBackdrop.isInitialized) {
            headerBackdrop.visibility = View.VISIBLE
        }
    }
    lateinit var categoriesList: RecyclerView
    val timeoutMs = 30_000L
    @JvmField var startTime = 0L // when the header preview began playing (OverlayUpdater kind 18)
    /** Ends the header preview after timeoutMs of play; posted when it starts playing (PlayerEventHandler kind 2). */
    @JvmField val previewTimeoutTask = TaskRunner(18, this)
    /**
     * Becomes true after a successful PIN in openMovieInfo and is never reset here, so adult
     * categories open without asking again for this fragment instance.
     */
    var parentalLocked = false
    @JvmField var categoriesVisible = true

    lateinit var headerOverlayImage: ImageView

    lateinit var contentList: RecyclerView
    var streamId: String = ""
    /**
     * Holds either the latest VOD info fetch or the TMDB logo lookup that follows it.
     * loadStreamInfo cancels it before starting a new one, so an older answer cannot overwrite the
     * header.
     */
    var jobJob: Job? = null
    /**
     * selectCategory cancels this at its start, so only the newest category load reaches
     * showContent.
     */
    private var categoryJob: Job? = null
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    var focusRunnable: Runnable? = null
    // The debounced focus step (PreviewController names it pendingRunnable).
    var pendingRunnable: Runnable?
        get() = focusRunnable
        set(value) { focusRunnable = value }
    // The layout's ids, under which PreviewController names these views.
    val rvContent: RecyclerView get() = contentList
    val imgHeaderBackdrop: ImageView get() = headerBackdrop
    val imgHeaderOverlay: ImageView get() = headerOverlayImage
    /**
     * requireNotNull throws IllegalArgumentException when previewPlayerView is null, for example
     * before onViewCreated.
     */
    val headerPreviewPlayer: PlayerView get() = requireNotNull(previewPlayerView)

    lateinit var headerContainer: View
    lateinit var headerRightImageBlock: View
    lateinit var headerInfoContainer: View
    /**
     * Header carousel adapter; showContent fills it with at most the first five items of each
     * category.
     */
    val headerAdapter = ImageAdapter(1)
    lateinit var separator1: TextView
    lateinit var separator2: TextView
    var previewPlayerView: PlayerView? = null
    var previewPlayer: ExoPlayer? = null
    /**
     * Stays enabled for the whole lifetime of the view, so back presses are handled here rather
     * than by the default behaviour, unless a callback registered later takes them first.
     */
    val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Depuis le contenu : revenir aux catégories, sinon revenir au menu
            if (!categoriesVisible) {
                restoreFocus()
            } else {
                focusVodMenuItem()
            }
        }
    }

    /**
     * One OkHttpClient per fragment, shared by fetchVodInfo and the TMDB logo lookup.
     */
    val httpClient = OkHttpClient()
    /**
     * A null map, or one without a usable stream_id, does nothing and leaves the header as
     * showContent set it. The id is cut at its first dot, e.g. "1234.0" becomes "1234". The call
     * runs on IO, and bindInfo runs back on the main thread only if an answer was parsed.
     */
    fun loadStreamInfo(info: Map<String, Any?>?) {
        if (info != null) {
            val cleaned = info["stream_id"]?.toString()?.
            substringBefore(".") ?: ""
            if (cleaned.isNotBlank()) {
                streamId = cleaned
                // Cancel previous job
                jobJob?.cancel()
                // Launched in the view scope, so leaving the screen cancels the fetch before
                // bindInfo can touch released views.
                jobJob = viewLifecycleOwner.lifecycleScope.launch {
                    val vodInfo = withContext(Dispatchers.IO) { fetchVodInfo(cleaned) }
                    if (vodInfo != null) {
                        bindInfo(info, vodInfo)
                    }
                }
            }
        }
    }

    var pendingInfoReturn = false
    /**
     * Only the current category's name is checked for adult content, not the item itself. After a
     * correct PIN the flag is set and the method calls itself, which now passes the check.
     */
    fun openMovieInfo(item: Map<String, Any?>) {
        // Vérification parental lock
        val playlistName = categoryNames.getOrNull(selectedCategory) ?: ""
        if (!parentalLocked && OptionDialogs.isParentalLocked(requireContext()) && TitleCleaner.isAdultTitle(
                playlistName
            )) {
            OptionDialogs.showPinDialog(requireActivity()) {
                parentalLocked = true
                openMovieInfo(item)
            }
            return
        }
        val intent = Intent(requireContext(), MovieInfoActivity::class.java)
        // Extraire les données
        val streamId = item["stream_id"]?.toString()?.
        substringBefore(".").orEmpty()
        val name = item["name"]?.toString().orEmpty()
        val cleanedName = IptvRepository.normalizeChannelName(name)
        val tmdbId = item["tmdb_id"]?.toString()?.takeIf {
            it.isNotBlank() && it != "null"
        } ?: ""
        val releaseDate = item["releaseDate"]?.toString()?.takeIf { it.isNotBlank() && it != "null" } ?: ""
        val duration = item["duration"]?.toString()?.takeIf { it.isNotBlank() && it != "null" } ?: ""
        val genre = item["genre"]?.toString()?.takeIf { it.isNotBlank() && it != "null" } ?: ""
        // When plot is empty, description is used instead.
        val plot = item["plot"]?.toString()?.takeIf { it.isNotBlank() && it != "null" }
            ?: item["description"]?.toString()?.takeIf { it.isNotBlank() && it != "null" } ?: ""
        val backdrop = pickBackdrop(item)
        // logos may be a list, whose first element is used, or a single string, which is the form
        // bindInfo stores.
        val logoUrl = when (val logos = item["logos"]) {
            is List<*> -> logos.firstOrNull()?.toString().orEmpty()
            is String -> logos
            else -> ""
        }
        item.toString()
        val streamIcon = item["stream_icon"]?.toString().orEmpty()
        val extension = item["container_extension"]?.toString()?.trim().orEmpty()
        // Position pour Continue Watching
        val currentCategoryName = categoryNames.getOrNull(selectedCategory).orEmpty()
        // A resume position is sent only from the LAST WATCHING row. The value is parsed as a
        // double and truncated, e.g. "1234.7" gives 1234; anything unparsable gives 0.
        val position = if (currentCategoryName == "LAST WATCHING") {
            (item["position"]?.toString()?.toDoubleOrNull() ?: 0.0).toLong()
        } else { 0L }
        // Passer les données
        intent.apply {
            putExtra("tmdb_id", tmdbId)
            putExtra("stream_id", streamId)
            putExtra("extension", extension)
            putExtra("movie_name", cleanedName)
            putExtra("movie_release", releaseDate)
            putExtra("movie_duration", duration)
            putExtra("movie_genre", genre)
            putExtra("movie_plot", plot)
            putExtra("movie_backdrop", backdrop)
            putExtra("movie_logo", logoUrl)
            putExtra("movie_poster", streamIcon)
            // trailerId is fragment state set by the latest bindInfo, not a value read from the
            // item map.
            putExtra("youtube_trailer_id", trailerId)
            putExtra("position", position)
        }
        // Activer le flag pour restaurer les catégories au retour, traité dans onResume.
        pendingInfoReturn = true

        startActivity(intent)
    }

    companion object {
        /**
         * Uses the system display density rather than this fragment's context, and truncates.
         * Example: 4dp at density 1.5 gives 6px; 230dp at 2.625 gives 603px from 603.75.
         */
        fun dpToPx(dp: Int): Int {
            val density = android.content.res.Resources.getSystem().displayMetrics.density
            return (dp * density).toInt()
        }

        // Backdrop de l'item : backdrop_path (liste ou texte), sinon cover_big
        fun pickBackdrop(item: Map<String, Any?>): String {
            // A list uses only its first element. If that element is blank or "null", or the field
            // is absent or of another type, cover_big is tried; an empty result means no image.
            item["backdrop_path"].let { bp ->
                when (bp) {
                    is List<*> -> {
                        val v = bp.firstOrNull()?.toString().orEmpty()
                        if (v.isNotBlank() && v != "null") return v
                    }
                    is String -> if (bp.isNotBlank() && bp != "null") return bp
                }
            }
            return item["cover_big"]?.toString()?.takeIf { it.isNotBlank() && it != "null" } ?: ""
        }

        // Premier logo valide du champ "logos" (tableau ou texte)
        fun pickLogo(info: JSONObject?): String? {
            var logo: String? = null
            if (info != null) {
                val logos = info.opt("logos")
                if (logos is JSONArray) {
                    for (i in 0 until logos.length()) {
                        val v = logos.optString(i) ?: ""
                        if (v.isNotBlank() && v != "null") return v
                    }
                } else if (logos is String) {
                    logo = if (logos.isNotBlank() && logos != "null") logos else null
                }
            }
            return logo
        }

        // ---------- Compléter les champs du header via get_vod_info ----------
        fun MovieFragment.fetchVodInfo(vodId: String): JSONObject? {
            // A blocking call, run on the IO dispatcher by loadStreamInfo. The id is URL-encoded
            // and appended to playerApiUrl. A non-2xx response, a blank body, malformed JSON or a
            // network error all give null, and the header then keeps what showContent set.
            return try {
                val url = IptvRepository.playerApiUrl + "&action=get_vod_info&vod_id=" + URLEncoder.encode(vodId, "UTF-8")
                val request = Request.Builder().url(url).get().build()
                httpClient.newCall(request).execute().use { response ->
                    val body = response.body?.string() ?: ""
                    if (!response.isSuccessful || body.isBlank()) null else JSONObject(body)
                }
            } catch (e: Exception) {
                null
            }
        }

        /** The called form MovieFragment.bindInfo(fragment, item, answer) of the loaders. */
        @JvmStatic
        @JvmName("bindInfoOf")
        fun bindInfo(fragment: MovieFragment, map: Map<String, *>?, info: JSONObject) {
            // The null check lets callers pass a missing item. A map that is not actually mutable
            // still gets its header bound, but receives no written-back values.
            @Suppress("UNCHECKED_CAST")
            if (map != null) fragment.bindInfo(map as Map<String, Any?>, info)
        }

        /**
         * Each header field prefers the info object, then the item's own value. When the item is
         * mutable, the resolved value is written back into it, so openMovieInfo later sends the
         * richer data. The logo step ends the method: a logos entry loads directly, otherwise a
         * tmdb_id starts an async lookup, otherwise the text title is shown.
         */
        fun MovieFragment.bindInfo(
            map: Map<String, Any?>,
            info: JSONObject
        ) {
            // Seule une map modifiable reçoit les valeurs résolues
            @Suppress("UNCHECKED_CAST")
            val item = map as? MutableMap<String, Any?>
            val infoObj = info.optJSONObject("info")
            val movieData = info.optJSONObject("movie_data")
            // Titre
            val title = infoObj?.optString("name") ?: ""
            val titleAlt = movieData?.optString("name") ?: ""
            // Title order: info.name, then movie_data.name, then the item's normalized name.
            val finalTitle = when {
                title.isNotBlank() && title != "null" -> title
                titleAlt.isNotBlank() && titleAlt != "null" -> titleAlt
                else -> IptvRepository.normalizeChannelName(map["name"]?.toString() ?: "")
            }
            headerTitle.text = TitleCleaner.extractDisplayName(finalTitle)
            item?.put("name", finalTitle)
            // Année
            val date = infoObj?.optString("releasedate") ?: ""
            // The first run of four digits is taken as the year, e.g. "2019-05-03" gives "2019".
            // Without one, the item's releaseDate is used with any "null" text removed.
            var year = if (date.isNotBlank() && date != "null") {
                "(\\d{4})".toRegex().find(date)?.groupValues?.getOrNull(1) ?: ""
            } else ""
            if (year.isBlank()) {
                year = map["releaseDate"]?.toString()?.replace("null", "") ?: ""
            }
            releaseDateText.text = if (year.isNotBlank()) {
                // The label follows IptvRepository.deviceKey when it is set, else the device
                // locale; any code starting with fr picks the French label.
                var lang = IptvRepository.deviceKey
                if (lang.isBlank()) lang = Locale.getDefault().language
                val label = if (lang.lowercase(Locale.ROOT).startsWith("fr")) "Date de sortie" else "Release date"
                "$label : $year"
            } else ""
            item?.put("releaseDate", year)
            // Durée (h:m:s -> "1h 05min")
            var dur = infoObj?.optString("duration") ?: ""
            if (dur.isNotBlank() && dur != "null") {
                val parts = dur.split(":")
                // Only h:m:s with numeric hours and minutes is reformatted: "01:05:30" becomes "1h
                // 05min" and the seconds are dropped. Another shape, such as "95 min", is kept as
                // is.
                if (parts.size == 3) {
                    val h = parts[0].toIntOrNull()
                    if (h != null) {
                        val m = parts[1].toIntOrNull()
                        if (m != null) {
                            dur = String.format(
                                Locale.getDefault(),
                                "%dh %02dmin",
                                h,
                                m
                            )
                        }
                    }
                }
            } else {
                dur = ""
            }
            // An empty or "null" duration falls back to the item's own duration value.
            if (dur.isBlank()) {
                dur = map["duration"]?.toString()?.replace("null", "") ?: ""
            }
            durationText.text = if (dur.isNotBlank()) {
                var lang = IptvRepository.deviceKey
                if (lang.isBlank()) lang = Locale.getDefault().language
                val label = if (lang.lowercase(Locale.ROOT).startsWith("fr")) "Durée" else "Duration"
                "$label : $dur"
            } else ""
            item?.put("duration", dur)
            // Genre (4 premiers, séparés par des virgules)
            val genre = infoObj?.optString("genre") ?: ""
            val genreFinal = if (genre.isNotBlank() && genre != "null") {
                // Splits only on "/", trims, and keeps four entries: "Action / Drama / Thriller /
                // Crime / War" becomes "Action, Drama, Thriller, Crime".
                genre.split("/").map { it.trim() }.filter { it.isNotBlank() }.take(4).joinToString(", ")
            } else {
                map["genre"]?.toString()?.replace("null", "") ?: ""
            }
            genreText.text = if (genreFinal.isNotBlank()) "Genre : $genreFinal" else ""
            item?.put("genre", genreFinal)
            // Re-sends the texts just set, so the separators match which lines ended up empty.
            setMetaLines(releaseDateText.text.toString(), durationText.text.toString(), genreText.text.toString())
            val plot = infoObj?.optString("plot") ?: ""
            // An empty plot leaves the description set by showContent in place.
            if (plot.isNotBlank() && plot != "null") {
                descriptionText.text = plot
                item?.put("plot", plot)
            }
            // Trailer YouTube (si la clé youtube_trailer est présente)
            val ytTrailer = infoObj?.optString("youtube_trailer") ?: ""
            // Overwritten for every bound item, so an item without a trailer clears the previous
            // id.
            trailerId = ytTrailer.takeIf { it.isNotBlank() && it != "null" } ?: ""
            // Backdrop : premier élément valide de backdrop_path, sinon celui de l'item
            var singleImg: String? = null
            // The first valid backdrop in the info object wins. Otherwise pickBackdrop falls back
            // to the item's backdrop_path and cover_big, and a blank result leaves the current
            // image.
            if (infoObj != null) {
                when (val bp = infoObj.opt("backdrop_path")) {
                    is JSONArray -> {
                        for (i in 0 until bp.length()) {
                            val v = bp.optString(i) ?: ""
                            if (v.isNotBlank() && v != "null") {
                                singleImg = v
                                break
                            }
                        }
                    }
                    is String -> singleImg = if (bp.isBlank() || bp == "null") null else bp
                }
            }
            val backdropUrl = singleImg ?: pickBackdrop(map)
            if (backdropUrl.isNotBlank()) {
                item?.put("backdrop_path", backdropUrl)
                Glide.with(this).load(backdropUrl).centerCrop().into(headerBackdrop)
            }
            val logosField = pickLogo(infoObj)
            val tmdbId = infoObj?.optString("tmdb_id") ?: ""
            if (tmdbId.isNotBlank() && tmdbId != "null") {
                item?.put("tmdb_id", tmdbId)
            }
            // A logo found in the info object is stored and loaded, and the method returns before
            // any TMDB lookup.
            if (logosField != null && logosField.isNotBlank()) {
                item?.put("logos", logosField)
                loadTitleLogo(logosField)
                return
            }
            if (tmdbId.isNotBlank() && tmdbId != "null") {
                // Assigned to jobJob, so a following loadStreamInfo cancels this lookup too.
                jobJob = viewLifecycleOwner.lifecycleScope.launch {
                    loadTitleLogoFromTMDBDirect(item, tmdbId)
                }
                return
            }
            hideTitleLogo()
        }
    }

    // No logo in the VOD info: the metadata server's movietmdb/{tmdb_id} entry gives one; without one
    // the text title stays.
    suspend fun loadTitleLogoFromTMDBDirect(item: MutableMap<String, Any?>?, tmdbId: String) {
        // The tmdb id is URL-encoded, and pickLogo reads the answer's info object; any error or
        // failed response gives null.
        val logo = withContext(Dispatchers.IO) {
            try {
                val url = "http://metadata.example:8080/movietmdb/" + URLEncoder.encode(tmdbId, "UTF-8")
                httpClient.newCall(Request.Builder().url(url).get().build()).execute().use { response ->
                    val body = response.body?.string().orEmpty()
                    if (response.isSuccessful && body.isNotBlank()) pickLogo(JSONObject(body).optJSONObject("info")) else null
                }
            } catch (e: Exception) {
                null
            }
        }
        // The view may be gone once the IO step finishes, so the UI is touched only if it still
        // exists.
        if (view == null) return
        if (!logo.isNullOrBlank()) {
            item?.put("logos", logo)
            loadTitleLogo(logo)
        } else {
            hideTitleLogo()
        }
    }

    /**
     * Blocking descendants keeps D-pad focus out of the grid while the categories pane is in
     * charge. Clearing focus when disabling moves focus out of the grid.
     */
    fun setContentFocusable(focusable: Boolean) {
        contentList.descendantFocusability =
            if (focusable) ViewGroup.FOCUS_AFTER_DESCENDANTS else ViewGroup.FOCUS_BLOCK_DESCENDANTS
        contentList.isFocusable = focusable
        contentList.isFocusableInTouchMode = focusable

        if (!focusable) {
            // Si on désactive le content, nettoyer le focus
            contentList.clearFocus()
        }
    }

    /**
     * Sélectionne une catégorie et affiche son contenu.
     *
     * - FAVORITES (si présente) : index 0
     * - LAST WATCHING (si présente) : juste après
     * - Autres : chargées avec l'index ajusté
     *
     * @param categoryIndex Index de la catégorie sélectionnée
     */
    fun selectCategory(categoryIndex: Int) {
        // Mettre à jour l'UI
        val prev = selectedCategory
        // The previous category load is cancelled before the index changes, so its late result
        // cannot replace this grid. The old and new rows are both rebound to move the highlight.
        categoryJob?.cancel()
        selectedCategory = categoryIndex
        categoryAdapter.notifyItemChanged(prev)
        categoryAdapter.notifyItemChanged(selectedCategory)

        val favorites = IptvRepository.cachedStreams.toList()
        val lastWatching = IptvRepository.sortedItems.toList()

        // Special rows are recognised by name and position. Example: [FAVORITES, LAST WATCHING,
        // Action] sets both flags; [LAST WATCHING, Action] sets only hasLastWatching.
        val hasFavorites = categoryNames.firstOrNull() == "FAVORITES"
        val hasLastWatching = categoryNames.getOrNull(if (hasFavorites) 1 else 0) == "LAST WATCHING"

        var currentIndex = 0

        // ===== VÉRIFIE FAVORITES =====
        if (hasFavorites) {
            if (categoryIndex == 0) {
                val movies = IptvRepository.movies
                if (movies.size > categoryIndex && categoryIndex >= 0 && categoryIndex < movies.size) {
                    // The favorites slot is refreshed from the cache each time the row is
                    // selected, so changes since loading appear.
                    movies[categoryIndex] = favorites
                }
                showContent(favorites)
                return
            }
            currentIndex = 1
        }

        // ===== VÉRIFIE LAST WATCHING =====
        if (hasLastWatching) {
            if (categoryIndex == currentIndex) {
                val movies = IptvRepository.movies
                if (movies.size > categoryIndex && categoryIndex >= 0 && categoryIndex < movies.size) {
                    movies[categoryIndex] = lastWatching
                }
                showContent(lastWatching)
                return
            }
            currentIndex++
        }

        // ===== AJUSTE L'INDEX CATÉGORIE ORIGINALE =====
        val adjustedCategoryIndex = categoryIndex - currentIndex

        // Charge depuis le réseau avec l'index AJUSTÉ
        if (adjustedCategoryIndex >= 0 && adjustedCategoryIndex < categoryItems.size) {
            // An adjusted index outside categoryItems loads nothing and leaves the previous grid.
            categoryJob = viewLifecycleOwner.lifecycleScope.launch {
                try {
                    // The grid is then read from movies at the unadjusted categoryIndex, which is
                    // the slot onViewCreated reserved for this category.
                    IptvRepository.loadContentForCategory(adjustedCategoryIndex, categoryItems, currentIndex)
                    withContext(Dispatchers.Main) {
                        showContent(IptvRepository.movies[categoryIndex])
                    }
                } catch (e: Exception) {
                    // A cancellation caused by a newer selection is rethrown, so it does not blank
                    // the grid; other errors are logged and show an empty grid.
                    if (e is CancellationException) throw e
                    Log.e("MovieFragment", "Category load failed: " + e.message)
                    showContent(emptyList())
                }
            }
        }
    }

    @JvmField val stopPlayerRunnable = Runnable {
        // Force une pause forte
        previewPlayer?.pause()
        previewPlayer?.playWhenReady = false
    }

    /**
     * Arrête la preview et libère le player.
     */
    fun releasePreviewPlayer() {
        // Unlike releasePreview, this detaches and releases the ExoPlayer and nulls the field,
        // leaving onResume nothing to reattach.
        if (view == null) return
        hideRunnable?.let { playerHandler.removeCallbacks(it) }
        hideRunnable = null
        // Removed so a queued pause cannot run after the release below.
        playerHandler.removeCallbacks(stopPlayerRunnable)
        previewActive = false
        previewPlayerView?.setPlayer(null)
        previewPlayer?.release()
        previewPlayer = null
    }

    /**
     * Shows the text title in place of the logo. Every no-logo outcome in bindInfo, loadTitleLogo
     * and loadTitleLogoFromTMDBDirect ends here.
     */
    fun hideTitleLogo() {
        titleLogo.setImageDrawable(null)
        titleLogo.isVisible = false
        headerTitle.isVisible = true
    }

    fun setMetaLines(
        releaseDate: String,
        duration: String,
        genre: String
    ) {
        releaseDateText.text = releaseDate
        durationText.text = duration
        genreText.text = genre
        val isEmptyRelease = releaseDate.isBlank()
        val isEmptyDuration: Boolean = duration.isBlank()
        val isEmptyGenre = genre.isBlank()
        // A separator shows only between two non-empty neighbours. With a release date and a genre
        // but no duration, both stay hidden.
        separator1.isVisible =
            !isEmptyRelease && !isEmptyDuration
        separator2.isVisible =
            !isEmptyDuration && !isEmptyGenre
    }

    /**
     * Each element must be a Map, or the cast throws ClassCastException. Items are copied into
     * mutable maps, so bindInfo can write resolved fields into the adapter's own entries.
     */
    fun showContent(
        items: List<Any?>
    ) {
        @Suppress("UNCHECKED_CAST")
        val converted = items.map { (it as Map<String, Any?>).toMutableMap() }
        contentAdapter.items.clear()
        contentAdapter.items.addAll(converted)
        contentAdapter.notifyDataSetChanged()
        // Passes the grid's span (5 when the manager is not a GridLayoutManager), the item count,
        // and a lookup from an index to that item's stream_icon, which gives null past the end.
        ImageLoader.reset(
            contentList.context,
            (contentList.layoutManager as? GridLayoutManager)?.spanCount ?: 5,
            contentAdapter.items.size,
            object : Callback2 {
                override fun invoke(countRef: Any?): Any? = contentAdapter.items.getOrNull(countRef as Int)?.get("stream_icon")?.toString()
            })
        val topItems = converted.take(5)
        headerAdapter.items.clear()
        headerAdapter.items.addAll(topItems)
        headerAdapter.notifyDataSetChanged()
        val first = converted.firstOrNull()
        // An empty list clears every header field and image, and loadStreamInfo(null) below then
        // does nothing.
        if (first == null) {
            headerTitle.text = ""
            releaseDateText.text = ""
            durationText.text = ""
            genreText.text = ""
            descriptionText.text = ""
            separator1.isVisible =
                false
            separator2.isVisible =
                false
            titleLogo.isVisible = false
            headerTitle.isVisible = true
            titleLogo.setImageDrawable(null)
            headerBackdrop.setImageDrawable(null)
        } else {
            val titleRaw = first["name"]?.toString().orEmpty()
            val title = IptvRepository.normalizeChannelName(titleRaw)
            // Values are shown as stored in the item; bindInfo replaces them once the VOD info
            // arrives.
            val year = first["releaseDate"]?.toString()?.takeIf { it.isNotBlank() && it != "null" } ?: ""
            val duration = first["duration"]?.toString()?.takeIf { it.isNotBlank() && it != "null" } ?: ""
            val genre = first["genre"]?.toString()?.takeIf { it.isNotBlank() && it != "null" } ?: ""
            val plot = first["plot"]?.toString()?.takeIf { it.isNotBlank() && it != "null" }
                ?: first["description"]?.toString()?.takeIf { it.isNotBlank() && it != "null" } ?: ""
            headerTitle.text = TitleCleaner.extractDisplayName(title)
            val releaseText = if (year.isNotBlank()) {
                var uiLang = IptvRepository.deviceKey
                if (uiLang.isBlank()) uiLang = Locale.getDefault().language
                val label = if (uiLang.lowercase(Locale.ROOT).startsWith("fr")) "Date de sortie" else "Release date"
                "$label : $year"
            } else ""
            val durationText = if (duration.isNotBlank()) {
                var uiLang = IptvRepository.deviceKey
                if (uiLang.isBlank()) uiLang = Locale.getDefault().language
                val label = if (uiLang.lowercase(Locale.ROOT).startsWith("fr")) "Durée" else "Duration"
                "$label : $duration"
            } else ""
            setMetaLines(
                releaseDate = releaseText,
                duration = durationText,
                genre = if (genre.isNotBlank()) "Genre : $genre" else ""
            )
            descriptionText.text = plot
            // The logo stays hidden until bindInfo finds one, so a previous item's logo does not
            // remain over a new title.
            titleLogo.isVisible = false
            headerTitle.isVisible = true
            titleLogo.setImageDrawable(null)

            val backdropUrl = pickBackdrop(first)
            if (backdropUrl.isNotBlank()) {
                Glide.with(this)
                    .load(backdropUrl)
                    .centerCrop()
                    .into(headerBackdrop)
            } else {
                headerBackdrop.setImageDrawable(null)
            }
        }
        // Starts the VOD info fetch for the first item. Passing the converted map lets bindInfo
        // update the adapter's entry.
        loadStreamInfo(first)
    }
    /**
     * Queued runnables and jobs are dropped, Glide is cleared from the header images, and the
     * adapters are detached. IptvRepository.movies is cleared here, and onViewCreated rebuilds it
     * together with categoryNames.
     */
    override fun onDestroyView() {
        mainHandler.removeCallbacksAndMessages(null)
        this.callback = null
        // Arrêter la preview
        releasePreview()
        playerHandler.removeCallbacksAndMessages(null)
        uiHandler.removeCallbacksAndMessages(null)
        jobJob?.cancel()
        jobJob = null
        // Vider les images
        Glide.with(this).clear(headerBackdrop)
        Glide.with(this).clear(titleLogo)
        // Libérer les players
        previewPlayerView?.setPlayer(null)
        previewPlayer?.volume = 0f
        previewPlayer?.release()
        previewPlayerView?.setPlayer(null)
        previewPlayer?.let { player ->
            try {
                player.playWhenReady = false
                if (player.isPlaying) {
                    player.stop()
                }
                player.clearMediaItems()
            } catch (e: Exception) {
                Log.e("LIFECYCLE", "Erreur lors de l'arrêt du player: " + e.message)
            } finally {
                player.release()
            }
        }
        previewPlayer = null
        super.onDestroyView()
        focusRunnable?.let { uiHandler.removeCallbacks(it) }
        focusRunnable = null
        movieData = null
        jobJob?.cancel()
        contentList.adapter = null
        categoriesList.adapter = null
        // channelGroups is reset only when CatalogCache.scheduler holds true.
        if (CatalogCache.scheduler.value == true) {
            IptvRepository.channelGroups = ArrayList()
        }
        IptvRepository.movies.clear()
    }
    override fun onResume() {
        // Restores the volume that onDestroyView set to 0 and reattaches the player if the view
        // lost it. The rest runs once, after returning from openMovieInfo.
        super.onResume()
        // Remettre le volume du player quand on revient
        previewPlayer?.volume = 1f
        if(previewPlayerView?.player==null) {
            previewPlayerView?.setPlayer(previewPlayer)
        }

        // ✅ Si on revient après avoir visité le screen info film, re-sélectionner la catégorie
        if (pendingInfoReturn) {
            pendingInfoReturn = false

            // Catégorie affichée avant la consultation
            val currentCategoryName = categoryNames.getOrNull(selectedCategory)
            // The old row is identified by name before any insertion, because inserting rows
            // shifts the indices.
            val wasFavoritesCategory = currentCategoryName == "FAVORITES"
            val wasLastWatchingCategory = currentCategoryName == "LAST WATCHING"

            // 🔄 Vérifier l'état actuel d'avant
            val hasFavoritesDisplaying = categoryNames.contains("FAVORITES")
            val hasLastWatchingDisplaying = categoryNames.contains("LAST WATCHING")

            // 🔄 VÉRIFIER L'ÉTAT APRÈS ajout aux favorites/last watching
            val updatedFavorites = IptvRepository.cachedStreams.toList()
            val updatedLastWatching = IptvRepository.sortedItems.toList()

            val favoritesHasContent = updatedFavorites.isNotEmpty()
            val lastWatchingHasContent = updatedLastWatching.isNotEmpty()

            // 🆕 Ajouter FAVORITES en PREMIER si nécessaire
            if (!hasFavoritesDisplaying && favoritesHasContent) {
                categoryNames.add(0, "FAVORITES")
                IptvRepository.movies.add(0, updatedFavorites)
                selectedCategory += 1
                categoryAdapter.notifyDataSetChanged()
            }

            // 🆕 Ajouter LAST WATCHING après FAVORITES (s'il y en a une)
            if (!hasLastWatchingDisplaying && lastWatchingHasContent) {
                // Trouver la bonne position : après FAVORITES si elle existe
                val insertPosition = if (categoryNames.contains("FAVORITES")) 1 else 0
                categoryNames.add(insertPosition, "LAST WATCHING")
                IptvRepository.movies.add(insertPosition, updatedLastWatching)
                // Ajuster selectedCategory si on s'est inséré avant
                if (selectedCategory >= insertPosition) selectedCategory += 1
                categoryAdapter.notifyDataSetChanged()
            }

            // ✅ Charger le contenu approprié selon la catégorie
            when {
                // Refreshes the row the user was on with the latest list and keeps focus in the
                // grid. When no branch matches, for example after visiting from a catalog
                // category, the grid is left as it was.
                wasLastWatchingCategory && lastWatchingHasContent -> {
                    val lastWatchingIndex = categoryNames.indexOf("LAST WATCHING")
                    if (lastWatchingIndex != -1) {
                        // ✅ S'assurer que les données sont bien stockées
                        if (lastWatchingIndex >= 0 && lastWatchingIndex < IptvRepository.movies.size) {
                            IptvRepository.movies[lastWatchingIndex] = updatedLastWatching
                        }
                        showContent(updatedLastWatching)
                        contentList.post {
                            contentList.requestFocus()
                        }
                        return
                    }
                }
                // An emptied favorites row is removed, the selection returns to 0, and the
                // categories pane takes focus again.
                wasFavoritesCategory && !favoritesHasContent -> {
                    // ⚠️ La catégorie FAVORITES a été vidée - la supprimer et réinitialiser selectedCategory
                    val idx = categoryNames.indexOf("FAVORITES")
                    if (idx != -1) {
                        categoryNames.removeAt(idx)
                        if (IptvRepository.movies.size > idx) IptvRepository.movies.removeAt(idx)
                    }
                    // Réinitialiser la catégorie sélectionnée à la première et afficher les catégories
                    selectedCategory = 0
                    categoryAdapter.notifyDataSetChanged()

                    // Afficher la liste de catégories
                    setContentFocusable(false)
                    applyLayout(true, false)

                    // S'assurer que le contenu de la catégorie sélectionnée est affiché
                    if (categoryItems.isNotEmpty()) {
                        selectCategory(selectedCategory)
                    } else {
                        showContent(emptyList())
                    }

                    // Donner le focus aux catégories pour permettre navigation DPAD
                    categoriesList.post { categoriesList.requestFocus() }
                    return
                }
                wasFavoritesCategory && favoritesHasContent -> {
                    val favoritesIndex = categoryNames.indexOf("FAVORITES")
                    if (favoritesIndex != -1) {
                        // ✅ S'assurer que les données sont bien stockées avant showContent
                        if (favoritesIndex >= 0 && favoritesIndex < IptvRepository.movies.size) {
                            IptvRepository.movies[favoritesIndex] = updatedFavorites
                        }
                        showContent(updatedFavorites)
                        contentList.post {
                            contentList.requestFocus()
                        }
                        return
                    }
                }
            }
        }
    }

}
