package com.bridatia.tv.myandroidtv

import android.graphics.Color
import android.os.Bundle
import android.util.Base64
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import app.tv.BackPressHandler
import app.tv.OptionDialogs
import app.tv.PlayerFactory
import app.tv.RowAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.tv.AppConfig
import app.tv.BaseActivity
import app.tv.EdgeToEdgeSetup
import app.tv.EpgRowCallback
import app.tv.InsetsListener
import app.tv.InsetsSupport
import app.tv.ItemAdapter
import app.tv.LifecycleScopes
import app.tv.LiveCoroutineTask
import app.tv.LiveEpgTask
import app.tv.ProgramRowViewHolder
import app.tv.TimelineAdapter
import com.bumptech.glide.Glide
import app.tv.ViewSupport
import app.tv.DeviceItem
import app.tv.DrawerItemHighlighter
import app.tv.InvokeClickListener
import app.tv.LiveEpgClickListener
import app.tv.KeyHandler
import app.tv.LiveEpgScrollListener
import app.tv.RecyclerScrollListener

import com.Baydeck.Baytv.R

import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.launch

class LiveAndEpgActivity : BaseActivity() {

    lateinit var rvRows: RecyclerView
    lateinit var focusedTitle: TextView
    lateinit var focusedDesc: TextView
    var adapter: ItemAdapter? = null
    var ready = false

    // ---- Members the EPG screen's helpers use (rows, timeline, drawer, player) ----

    /** The channel rows under the names the helpers use. */
    val rvEpgRows: RecyclerView get() = rvRows
    val txtEpgFocusedTitle: TextView get() = focusedTitle
    val txtEpgFocusedDesc: TextView get() = focusedDesc
    lateinit var liveRowAdapter: ItemAdapter

    /** The shared horizontal scroll of the programme strips and the timeline header, in px. */
    @JvmField var timelineScrollX = 0
    /** Offset from the top at which a focused row is placed when the rows are reloaded. */
    var rowScrollOffset = 0
    /** Delay before the visible rows are refreshed after a scroll. */
    val reloadDelayMs = 300L
    /** The owner of the row fade-in (animateAlphaEpgRows): this screen. */
    val widthFlow: LiveAndEpgActivity get() = this
    val mainHandler = Handler(Looper.getMainLooper())
    var loadJob: Job? = null

    /** The player of the preview (and fullscreen) frame. */
    @JvmField var player: ExoPlayer? = null
    /** elapsedRealtime of the last live-edge recovery after error 1002 (PlayerListener kind 3 allows one per 3 s). */
    @JvmField var lastSwitchTime = 0L
    val exoPlayer: ExoPlayer? get() = player
    lateinit var playerRatioContainer: AspectRatioFrameLayout
    lateinit var layoutDrawerItems: LinearLayout
    lateinit var rvTimelineHeader: RecyclerView

    /** Stream id of the row whose EPG is shown, and of the channel playing. */
    @JvmField var selectedStreamId = ""
    @JvmField var currentStream: String? = null
    /** A second click on the channel playing toggles fullscreen. */
    @JvmField var lastClickedStream: String? = null
    @JvmField var fullscreenMode = false
    @JvmField var drawerOpen = false
    @JvmField var currentDrawerTitle = ""
    @JvmField var panelOpen = false
    /** The programmes of the focused channel (maps with title, description, start, end). */
    @JvmField var epgPrograms: List<Map<String, Any?>> = emptyList()

    /** Where the player container sat before fullscreen (restored by exitResizeMode). */
    @JvmField var savedParent: ViewGroup? = null
    @JvmField var savedChildIndex = -1
    @JvmField var savedLayoutParams: ViewGroup.LayoutParams? = null

    /**
     * Loads the programmes of row [position] (IptvRepository.loadEpgForStream) off the main thread,
     * rebinds the row, then runs [onLoaded] (an ActionCallback or a Kotlin function) if given.
     */
    fun loadRowPrograms(position: Int, onLoaded: Any?) {
        if (position < 0) return
        lifecycleScope.launch {
            withContext(Dispatchers.IO) { AppConfig.loadEpgForStream(position) }
            // A load that ends at once returns here inside bindRow, during the grid's layout,
            // where notifyItemChanged throws; yield resumes in a message of its own.
            kotlinx.coroutines.yield()
            if (::liveRowAdapter.isInitialized && position < liveRowAdapter.itemCount) {
                liveRowAdapter.notifyItemChanged(position)
            }
            when (onLoaded) {
                null -> Unit
                is Function0<*> -> onLoaded()
                is Runnable -> onLoaded.run()
                else -> onLoaded.javaClass.methods.firstOrNull { it.name == "invoke" && it.parameterCount == 0 }?.invoke(onLoaded)
            }
        }
    }

    /** Plays a live channel in the preview frame, with the live URL and the preferred format. */
    fun loadStream(streamId: String) {
        val id = streamId.substringBefore(".").trim()
        if (id.isEmpty()) return
        if (player == null) player = PlayerFactory.create(this)
        currentStream = id
        val p = player ?: return
        p.setMediaItem(MediaItem.fromUri(OptionDialogs.buildLiveUrl(id, OptionDialogs.preferredFormat())))
        p.prepare()
        p.playWhenReady = true
        isPlayerVisible = true
        findViewById<androidx.media3.ui.PlayerView?>(R.id.player_view)?.player = p
        // The playing channel's now/next in the info bar (get_short_epg).
        lifecycleScope.launch(Dispatchers.IO) { app.tv.EpgFetchTask2(id, app.tv.ProgramInfoUpdater(this@LiveAndEpgActivity, 1)).run() }
    }

    /** Fills the focused-programme texts (title, description) for a channel's current programme. */
    fun populateChannelInfo(streamId: String) {
        val current = findCurrentProgram(epgPrograms) ?: return
        focusedTitle.text = sanitizeText(this, current["title"]?.toString() ?: "")
        focusedDesc.text = sanitizeText(this, current["description"]?.toString() ?: "")
    }

    /** Leaves fullscreen: the player container goes back where it was. */
    fun exitResizeMode() {
        if (!fullscreenMode) return
        val container = playerRatioContainer
        (container.parent as? ViewGroup)?.removeView(container)
        savedParent?.let { parent ->
            val index = if (savedChildIndex in 0..parent.childCount) savedChildIndex else parent.childCount
            parent.addView(container, index, savedLayoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        fullscreenMode = false
        if (::layoutMainContent.isInitialized) layoutMainContent.visibility = View.VISIBLE
        container.setOnKeyListener(null)
        rvRows.requestFocus()
    }

    /** Fades the rows in, the focused channel's row first. */
    fun animateAlphaEpgRows(position: Int, focusedId: String) {
        val lm = rvRows.layoutManager as? LinearLayoutManager ?: return
        val first = lm.findFirstVisibleItemPosition()
        val last = lm.findLastVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION) return
        for (i in first..last) {
            val row = lm.findViewByPosition(i) ?: continue
            row.alpha = 0f
            row.animate().alpha(1f).setStartDelay(if (i == position) 0L else 60L * kotlin.math.abs(i - position)).setDuration(200L).start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeSetup.enable(this)
        setContentView(R.layout.activity_epg)

        rvRows = findViewById(R.id.rv_epg_rows)
        focusedTitle = findViewById(R.id.txt_epg_focused_title)
        focusedDesc = findViewById(R.id.txt_epg_focused_desc)
        // Player frame, channel drawer and timeline header of the screen, when the layout has them.
        findViewById<AspectRatioFrameLayout?>(R.id.player_ratio_container)?.let { playerRatioContainer = it }
        findViewById<LinearLayout?>(R.id.layout_drawer_items)?.let { layoutDrawerItems = it }
        findViewById<RecyclerView?>(R.id.rv_timeline_header)?.let { rvTimelineHeader = it }
        bindScreenViews()
        // Back closes the side panel, the drawer or fullscreen before it leaves the screen.
        onBackPressedDispatcher.addCallback(this, BackPressHandler(this, 0))
        selectedStreamId = (intent.getStringExtra("STREAM_ID") ?: "").substringBefore(".")

        // A missing extra becomes an empty string, which skips the EPG load further down.
        val streamId = intent.getStringExtra("STREAM_ID") ?: ""

        // Inset handling (root view: main)
        findViewById<View>(R.id.main)?.let { view ->
            val insetsListener = InsetsListener(3)
            val viewMap = ViewSupport.viewMap
            InsetsSupport.setInsetsListener(view, insetsListener)
        }

        // Build the header timeline: half-hour cells starting at midnight
        val timelineContainer = findViewById<LinearLayout>(R.id.container_hours_timeline)
        // Clears any earlier cells so only the 48 built below remain.
        timelineContainer?.removeAllViews()

        val density = resources.displayMetrics.density
        // Half of hourWidthDp, the width of half an hour of programmes.
        val timeBoxWidthPx = halfHourPx() // 300dp

        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
        val cal = Calendar.getInstance()
        // Only hour and minute are reset, and seconds stay as now. The HH:mm format hides them, so
        // labels read 00:00, 00:30 and so on up to 23:30.
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)

        // 48 cells of 30 minutes cover 24 hours
        for (step in 0 until 48) {
            val timeTextView = TextView(this).apply {
                layoutParams = LinearLayout.LayoutParams(
                    timeBoxWidthPx,
                    ViewGroup.LayoutParams.MATCH_PARENT
                ).apply {
                    // toInt() truncates, so at density 1.5 each side margin is 1 px.
                    setMargins((1 * density).toInt(), 0, (1 * density).toInt(), 0) // 1dp 0 1dp 0
                }
                text = sdf.format(cal.time)
                setTextColor(Color.parseColor("#70FFFFFF"))
                gravity = Gravity.CENTER
                textSize = 12f
                setBackgroundResource(R.drawable.bg_timeline_pill)
            }
            timelineContainer?.addView(timeTextView)

            // Add 30 min
            cal.add(Calendar.MINUTE, 30)
        }

        // RecyclerView setup
        rvRows.layoutManager = LinearLayoutManager(this)
        adapter = ItemAdapter(
            AppConfig.recentItems as List<Map<String, Any>>,
            EpgRowCallback(this, 0),
            EpgRowCallback(this, 1)
        )
        rvRows.adapter = adapter
        rvRows.addOnScrollListener(LiveEpgScrollListener(this))
        liveRowAdapter = adapter!!
        // The rows are the channels Live left in AppConfig.streams.
        showStreams()

        // Load EPG of the tapped channel
        if (streamId.isNotEmpty()) {
            val scope = LifecycleScopes.scopeOf(this)
            // Runs only for a non-empty stream id, inside the scope that LifecycleScopes gives for
            // this activity.
            scope.launch(block = LiveCoroutineTask(streamId, this, null, 2))
        }
    }

    // ---- Screen parts the helpers read (nav bar, side drawer, fullscreen info bar) ----
    lateinit var rootFrame: ViewGroup
    lateinit var layoutMainContent: View
    lateinit var rightDrawer: View
    lateinit var rightDrawerOverlay: View
    lateinit var fullscreenInfoBar: View
    lateinit var layoutFullscreenChannelBlock: View
    lateinit var playerLoadingText: View
    lateinit var btnLiveNow: View
    lateinit var btnDays: LinearLayout
    lateinit var btnCategories: LinearLayout
    lateinit var btnChannelInfo: LinearLayout
    lateinit var txtFullscreenProgramTime1: TextView
    lateinit var txtFullscreenProgramTime2: TextView
    lateinit var txtFullscreenProgramTime3: TextView
    lateinit var txtFullscreenProgramTitle1: TextView
    lateinit var txtFullscreenProgramTitle2: TextView
    lateinit var txtFullscreenProgramTitle3: TextView
    lateinit var txtFullscreenLiveBadge: View
    /** Optional: a missing nav bar is ignored by its callers. */
    @JvmField var layoutNavBar: View? = null
    @JvmField var currentTimeLine: View? = null
    @JvmField var focusedLogo: ImageView? = null
    @JvmField var focusedChannelName: TextView? = null
    /** The menu button that opened the panel; focus goes back to it when the panel closes. */
    @JvmField var focusedMenuButton: View? = null

    /** Aspect ratios cycled by the ratio button (LiveEpgClickListener 0). */
    @JvmField val aspectRatioOptions: List<String> = listOf("16:9", "4:3", "21:9", "Original")
    @JvmField var aspectRatioIndex = 0
    @JvmField var isPlayerVisible = false

    /** Programme strips attached to the screen; they all follow the shared timeline offset. */
    @JvmField val attachedInnerRows: MutableSet<RecyclerView> = LinkedHashSet()
    @JvmField val innerRowsCache: java.util.WeakHashMap<RecyclerView, Boolean> = java.util.WeakHashMap()
    /** resizeFlag/loadingFlag guard the timeline sync; pendingFlag marks a vertical scroll in progress. */
    @JvmField var resizeFlag = false
    @JvmField var loadingFlag = false
    @JvmField var pendingFlag = false
    /** Width of one hour of the grid in dp, as the programme widths are made (600 dp an hour); a half-hour header cell is half of it. */
    @JvmField val hourWidthDp = 600
    @JvmField val rowWidthDp = 600
    /** Offset of the first row when the rows are reloaded. */
    val rowBinder: Lazy<Int> = lazy { rowScrollOffset }

    private fun halfHourPx(): Int = (hourWidthDp * resources.displayMetrics.density / 2f).toInt()

    /** Finds the screen parts; parts missing from the layout stay unset. */
    private fun bindScreenViews() {
        findViewById<ViewGroup?>(R.id.root_frame)?.let { rootFrame = it }
        findViewById<View?>(R.id.main_content)?.let { layoutMainContent = it }
        findViewById<View?>(R.id.right_drawer)?.let { rightDrawer = it }
        findViewById<View?>(R.id.right_drawer_overlay)?.let { rightDrawerOverlay = it }
        findViewById<View?>(R.id.layout_fullscreen_info_bar)?.let { fullscreenInfoBar = it }
        findViewById<View?>(R.id.layout_fullscreen_channel_block)?.let { layoutFullscreenChannelBlock = it }
        findViewById<View?>(R.id.player_loading_text)?.let { playerLoadingText = it }
        findViewById<View?>(R.id.btn_live_now)?.let { btnLiveNow = it }
        findViewById<LinearLayout?>(R.id.btn_days)?.let { btnDays = it }
        findViewById<LinearLayout?>(R.id.btn_categories)?.let { btnCategories = it }
        findViewById<LinearLayout?>(R.id.btn_channel_info)?.let { btnChannelInfo = it }
        findViewById<TextView?>(R.id.txt_fullscreen_program_time_1)?.let { txtFullscreenProgramTime1 = it }
        findViewById<TextView?>(R.id.txt_fullscreen_program_time_2)?.let { txtFullscreenProgramTime2 = it }
        findViewById<TextView?>(R.id.txt_fullscreen_program_time_3)?.let { txtFullscreenProgramTime3 = it }
        findViewById<TextView?>(R.id.txt_fullscreen_program_title_1)?.let { txtFullscreenProgramTitle1 = it }
        findViewById<TextView?>(R.id.txt_fullscreen_program_title_2)?.let { txtFullscreenProgramTitle2 = it }
        findViewById<TextView?>(R.id.txt_fullscreen_program_title_3)?.let { txtFullscreenProgramTitle3 = it }
        findViewById<View?>(R.id.txt_fullscreen_live_badge)?.let { txtFullscreenLiveBadge = it }
        layoutNavBar = findViewById(R.id.layout_nav_bar)
        currentTimeLine = findViewById(R.id.current_time_line)
        focusedLogo = findViewById(R.id.img_fullscreen_channel_logo)
        focusedChannelName = findViewById(R.id.txt_fullscreen_channel)
        // LiveEpgClickListener: 0 ratio, 1 preview <-> fullscreen (the player frame), 2 now, 3-5 the panels; the dim overlay closes them.
        listOf(R.id.action_resize, R.id.player_ratio_container, R.id.btn_live_now, R.id.btn_days, R.id.btn_categories, R.id.btn_channel_info, R.id.right_drawer_overlay)
            .forEachIndexed { index, id -> findViewById<View?>(id)?.setOnClickListener(LiveEpgClickListener(this, index)) }
        if (::rvTimelineHeader.isInitialized) {
            rvTimelineHeader.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            rvTimelineHeader.adapter = TimelineAdapter(this)
        }
    }

    // ---- Panel and drawer ----

    /** Opens the side panel titled [title] ("Days", "Categories", "Channel info") with its entries. */
    fun showPanel(title: String) {
        currentDrawerTitle = title
        // A day's entry is keyed by its "yyyy-MM-dd" date (what loadEpgForStream reads from AppConfig.selectedDate).
        val key = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val label = SimpleDateFormat("EEE dd/MM", Locale.getDefault())
        val days = if (title != "Days") emptyList() else (0 until 7).map { back ->
            val cal = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -back) }
            DeviceItem(key.format(cal.time), label.format(cal.time))
        }
        val categories = if (title != "Categories") emptyList() else AppConfig.categoryList.mapNotNull { it as? Map<*, *> }.filter { it["category_name"] != null }
        val entries = when (title) {
            "Days" -> days.map { it.label }
            "Categories" -> categories.map { it["category_name"].toString() }
            else -> channelInfoLines(selectedStreamId)
        }
        fillDrawer(title, entries)
        // Choosing a category closes the panel, loads its channels as Live does (LoadTask into AppConfig.streams)
        // and shows them in the grid.
        categories.forEachIndexed { i, category ->
            layoutDrawerItems.getChildAt(i + 1)?.setOnClickListener {
                closePanel()
                lifecycleScope.launch { app.tv.LoadTask(category["category_id"].toString(), 0).invoke(this); showStreams() }
            }
        }
        // Choosing a day (entry i + 1, after the title) selects it and reloads the visible rows for it.
        days.forEachIndexed { i, day ->
            layoutDrawerItems.getChildAt(i + 1)?.setOnClickListener(InvokeClickListener(2, DrawerItemHighlighter(day, this, i + 1,
                getDrawable(R.drawable.ic_checkbox_custom)!!, resources.displayMetrics.density)))
        }
        panelOpen = true
        showDrawerViews()
        rvRows.post(LiveEpgTask(this, 6))
    }

    /** The rows become the channels in AppConfig.streams (AsyncLoadTask 3), their programmes loaded afresh. */
    private fun showStreams() {
        liveRowAdapter.requestedRows.clear()
        AppConfig.epgListings.clear()
        AppConfig.epgDurations.clear()
        lifecycleScope.launch { app.tv.AsyncLoadTask(this@LiveAndEpgActivity, AppConfig.streams.toList(), 3).invoke(this) }
    }

    fun closePanel() {
        panelOpen = false
        hideDrawerViews()
        (focusedMenuButton ?: rvRows).requestFocus()
    }

    /** Opens the drawer on the programmes of channel [streamId]. */
    fun openDrawer(streamId: String) {
        selectedStreamId = streamId
        val row = streamIndex(streamId)
        val name = AppConfig.streams.getOrNull(row)?.get("name")?.toString() ?: ""
        val programs = AppConfig.epgListings.getOrNull(row) ?: emptyList()
        val lines = programs.map { p ->
            extractTimeOfDay(p["start"]?.toString()) + "  " + sanitizeText(this, p["title"]?.toString())
        }
        fillDrawer(name, lines)
        drawerOpen = true
        showDrawerViews()
    }

    fun closeDrawer() {
        drawerOpen = false
        hideDrawerViews()
        rvRows.requestFocus()
    }

    /** Closes whatever overlays the grid: panel, drawer, fullscreen info. */
    fun closeOverlay() {
        if (panelOpen) closePanel()
        if (drawerOpen) closeDrawer()
        hideFullscreenInfo()
    }

    /** Marks drawer entry [index] as the selected one. */
    fun focusDrawerItemAt(index: Int) {
        if (!::layoutDrawerItems.isInitialized) return
        for (i in 0 until layoutDrawerItems.childCount) layoutDrawerItems.getChildAt(i).isSelected = i == index
    }

    /** Moves focus to drawer entry [index]. */
    fun focusDrawerItem(index: Int) {
        if (!::layoutDrawerItems.isInitialized) return
        layoutDrawerItems.getChildAt(index)?.requestFocus()
    }

    private fun channelInfoLines(streamId: String): List<String> {
        val stream = AppConfig.streams.getOrNull(streamIndex(streamId)) ?: return emptyList()
        val current = findCurrentProgram(AppConfig.epgListings.getOrNull(streamIndex(streamId)))
        return listOfNotNull(stream["name"]?.toString(), current?.let { sanitizeText(this, it["title"]?.toString()) })
    }

    private fun fillDrawer(title: String, entries: List<String>) {
        if (!::layoutDrawerItems.isInitialized) return
        layoutDrawerItems.removeAllViews()
        val density = resources.displayMetrics.density
        // Child 0 is the title; the entries follow from child 1 (LiveEpgTask 6 focuses child 1).
        layoutDrawerItems.addView(TextView(this).apply {
            text = title
            textSize = 18f
            setTextColor(Color.WHITE)
        })
        for (entry in entries) {
            layoutDrawerItems.addView(TextView(this).apply {
                text = entry
                textSize = 14f
                setTextColor(Color.parseColor("#B3FFFFFF"))
                setPadding((12 * density).toInt(), (8 * density).toInt(), (12 * density).toInt(), (8 * density).toInt())
                setBackgroundResource(R.drawable.button_selector) // the focused entry shows, as the nav bar's buttons do
                isFocusable = true
                isFocusableInTouchMode = true
            })
        }
    }

    private fun showDrawerViews() {
        if (::rightDrawer.isInitialized) rightDrawer.visibility = View.VISIBLE
        if (::rightDrawerOverlay.isInitialized) rightDrawerOverlay.visibility = View.VISIBLE
        if (::layoutDrawerItems.isInitialized) layoutDrawerItems.visibility = View.VISIBLE
    }

    private fun hideDrawerViews() {
        if (::rightDrawer.isInitialized) rightDrawer.visibility = View.GONE
        if (::rightDrawerOverlay.isInitialized) rightDrawerOverlay.visibility = View.GONE
    }

    // ---- Player frame ----

    /** Preview frame to fullscreen and back. */
    fun togglePlayerMode() {
        if (fullscreenMode) {
            exitResizeMode()
            return
        }
        if (!::playerRatioContainer.isInitialized || !::rootFrame.isInitialized) return
        val container = playerRatioContainer
        val parent = container.parent as? ViewGroup
        savedParent = parent
        savedChildIndex = parent?.indexOfChild(container) ?: -1
        savedLayoutParams = container.layoutParams
        parent?.removeView(container)
        rootFrame.addView(container, android.widget.FrameLayout.LayoutParams(-1, -1, Gravity.CENTER))
        if (::layoutMainContent.isInitialized) layoutMainContent.visibility = View.INVISIBLE
        hideDrawerViews()
        fullscreenMode = true
        container.setOnKeyListener(KeyHandler(7, this)) // Up/Down zap while the fullscreen player has focus
        container.requestFocus()
        layoutPlayer()
    }

    /** Lays the player out for the current mode and shows the info bar for a few seconds in fullscreen. */
    fun layoutPlayer() {
        if (::playerRatioContainer.isInitialized) playerRatioContainer.requestLayout()
        if (fullscreenMode && ::fullscreenInfoBar.isInitialized) {
            fullscreenInfoBar.visibility = View.VISIBLE
            fullscreenInfoBar.alpha = 1f
            fullscreenInfoBar.bringToFront()
            mainHandler.removeCallbacksAndMessages(INFO_BAR_TOKEN)
            mainHandler.postAtTime(LiveEpgTask(this, 7), INFO_BAR_TOKEN, android.os.SystemClock.uptimeMillis() + 5000L)
        }
    }

    fun hideFullscreenInfo() {
        if (!::fullscreenInfoBar.isInitialized) return
        fullscreenInfoBar.animate().alpha(0f).setDuration(300L).withEndAction { fullscreenInfoBar.visibility = View.GONE }.start()
    }

    /** The live button shows whether the preview is playing. */
    fun updatePlayPauseIcon() {
        if (::btnLiveNow.isInitialized) btnLiveNow.isActivated = player?.isPlaying == true
    }

    /** Zaps to the previous (up) or next channel of the list. */
    fun switchChannel(up: Boolean) {
        val streams = AppConfig.streams
        if (streams.isEmpty()) return
        val current = streamIndex(currentStream ?: selectedStreamId)
        val next = ((if (current < 0) 0 else current + if (up) -1 else 1) + streams.size) % streams.size
        val id = streams[next]["stream_id"]?.toString()?.substringBefore(".") ?: return
        selectedStreamId = id
        loadStream(id)
        epgPrograms = AppConfig.epgListings.getOrNull(next) ?: emptyList()
        populateChannelInfo(id)
        loadFocusedLogo(next)
        rvRows.scrollToPosition(next)
    }

    private fun streamIndex(streamId: String?): Int {
        val id = streamId?.substringBefore(".") ?: return -1
        return AppConfig.streams.indexOfFirst { it["stream_id"]?.toString()?.substringBefore(".") == id }
    }

    // ---- Rows, programmes and timeline ----

    /** Loads the programmes of a channel row (the same as loadRowPrograms). */
    fun loadChannelPrograms(position: Int, onLoaded: Any?) = loadRowPrograms(position, onLoaded)

    /** Loads the programmes of the visible rows that have none yet, then rebinds them. */
    suspend fun loadVisibleRows(layoutManager: LinearLayoutManager) {
        val (first, last) = withContext(Dispatchers.Main) {
            layoutManager.findFirstVisibleItemPosition() to layoutManager.findLastVisibleItemPosition()
        }
        if (first < 0 || last < first) return
        val empty = (first..last).filter { AppConfig.epgListings.getOrNull(it).isNullOrEmpty() }
        for (i in empty) {
            withContext(Dispatchers.IO) { AppConfig.loadEpgForStream(i) }
        }
        withContext(Dispatchers.Main) {
            // Only the rows that were empty are rebound: a rebound row loses its focused programme.
            for (i in empty) rvRows.adapter?.notifyItemChanged(i)
            refreshTimeline(false)
        }
    }

    /**
     * Once the grid stops scrolling (LiveEpgScrollListener): after reloadDelayMs the visible rows
     * that have no programmes yet load theirs, unless the grid moved again meanwhile.
     */
    fun reloadEpgData() {
        loadJob?.cancel()
        val layoutManager = rvRows.layoutManager as? LinearLayoutManager ?: return
        loadJob = lifecycleScope.launch {
            kotlinx.coroutines.delay(reloadDelayMs)
            if (!pendingFlag) loadVisibleRows(layoutManager)
        }
    }

    /** Shows the logo and name of the channel in row [position]. */
    fun loadFocusedLogo(position: Int) {
        val stream = AppConfig.streams.getOrNull(position) ?: return
        focusedChannelName?.text = stream["name"]?.toString() ?: ""
        val logo = stream["stream_icon"]?.toString()
        focusedLogo?.let { view ->
            if (logo.isNullOrBlank()) { Glide.with(this).clear(view); view.setImageDrawable(null) } else Glide.with(this).load(logo).into(view)
        }
        epgPrograms = AppConfig.epgListings.getOrNull(position) ?: emptyList()
        populateChannelInfo(stream["stream_id"]?.toString() ?: "")
    }

    /** Focuses the programme cell of [holder]'s strip that is on screen at the timeline offset. */
    fun focusProgram(holder: ProgramRowViewHolder, rowIndex: Int, attempt: Int) {
        val strip = holder.programsList
        val cell = (0 until strip.childCount).map { strip.getChildAt(it) }.firstOrNull { it.right > 0 }
        if (cell != null) {
            cell.requestFocus()
        } else if (attempt < 3) {
            strip.postDelayed({ focusProgram(holder, rowIndex, attempt + 1) }, 100L)
        } else {
            holder.itemView.requestFocus()
        }
    }

    fun focusProgramRow(holder: ProgramRowViewHolder, rowIndex: Int, attempt: Int) = focusProgram(holder, rowIndex, attempt)

    /** Focuses the first visible row's programme on air. */
    fun focusFirstProgramRow() {
        val lm = rvRows.layoutManager as? LinearLayoutManager
        val first = lm?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION
        val holder = if (first == RecyclerView.NO_POSITION) null else rvRows.findViewHolderForAdapterPosition(first) as? ProgramRowViewHolder
        if (holder != null) focusProgram(holder, first, 0) else rvRows.requestFocus()
    }

    /** Focuses row [position] when it is laid out with programmes; false lets the caller try the next row. */
    fun scrollRowToFocus(position: Int): Boolean {
        val holder = rvRows.findViewHolderForAdapterPosition(position) as? ProgramRowViewHolder ?: return false
        if (holder.programsList.childCount == 0) return false
        syncRowScroll(holder.programsList, timelineScrollX, true)
        focusProgram(holder, position, 0)
        return true
    }

    /** Scrolls the grid so that the current half hour is the first one shown (row [rowIndex] focused after). */
    @JvmOverloads
    fun scrollToNow(rowIndex: Int = -1) {
        val cal = Calendar.getInstance()
        val minutes = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)
        timelineScrollX = (minutes / 30) * halfHourPx()
        refreshTimeline(false)
        if (rowIndex >= 0) rvRows.scrollToPosition(rowIndex)
    }

    /** Puts the timeline header and every attached strip at the shared offset, then moves the now line. */
    @JvmOverloads
    fun refreshTimeline(stopFirst: Boolean = false) {
        if (::rvTimelineHeader.isInitialized) applyTimelineOffset(rvTimelineHeader, timelineScrollX, stopFirst)
        for (row in attachedInnerRows.toList()) {
            if (row.isAttachedToWindow) scrollRecyclerBy(row, timelineScrollX, stopFirst)
        }
        updateCurrentTimeLine()
    }

    /** Places the now line at the current time, relative to the grid's scroll offset. */
    fun updateCurrentTimeLine() {
        val line = currentTimeLine ?: return
        val cal = Calendar.getInstance()
        val minutes = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)
        val x = minutes * halfHourPx() / 30 - timelineScrollX
        line.visibility = if (x < 0) View.INVISIBLE else View.VISIBLE
        line.translationX = x.toFloat()
    }

    override fun onDestroy() {
        mainHandler.removeCallbacksAndMessages(null)
        player?.release()
        player = null
        super.onDestroy()
    }

    companion object {
        const val DEFAULT_VALUE = 0
        private val INFO_BAR_TOKEN = Any()
        /** Key code the EPG key handlers compare against (OK). */
        const val stable = KeyEvent.KEYCODE_DPAD_CENTER

        /** The programme on air now among maps with start/end ("yyyy-MM-dd HH:mm:ss") or timestamps. */
        @JvmStatic
        fun findCurrentProgram(programs: List<Map<String, Any?>>?): Map<String, Any?>? {
            if (programs == null) return null
            val now = System.currentTimeMillis()
            return programs.firstOrNull { p ->
                val start = programTime(p, "start_timestamp", "start")
                val end = programTime(p, "stop_timestamp", "end")
                start != null && end != null && now in start until end
            }
        }

        private fun programTime(p: Map<String, Any?>, stampKey: String, textKey: String): Long? {
            p[stampKey]?.toString()?.toDoubleOrNull()?.let { return (it * 1000).toLong() }
            val text = p[textKey]?.toString() ?: return null
            return try { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text)?.time } catch (_: Exception) { null }
        }

        /** Decoded (Base64) and trimmed programme text; "null" and blanks become "". */
        @JvmStatic
        fun sanitizeText(activity: LiveAndEpgActivity, text: String?): String {
            val raw = text?.trim() ?: return ""
            if (raw.isEmpty() || raw == "null") return ""
            return decodeBase64(raw).trim()
        }

        /** "2024-05-01 20:30:00" gives "20:30"; text without a time is returned as it is. */
        @JvmStatic
        fun extractTimeOfDay(dateTime: String?): String {
            val text = dateTime ?: return ""
            val match = Regex("(\\d{1,2}):(\\d{2})").find(text.substringAfter(' ', text)) ?: return text
            return match.groupValues[1].padStart(2, '0') + ":" + match.groupValues[2]
        }

        /** Scrolls a programme strip so that it sits at the shared timeline offset [x]. */
        @JvmStatic
        fun scrollRecyclerBy(rv: RecyclerView, x: Int, stopFirst: Boolean) {
            if (stopFirst) rv.stopScroll()
            val delta = x - stripScrollX(rv)
            if (delta == 0) return
            RecyclerScrollListener.syncing = true
            try {
                rv.scrollBy(delta, 0)
            } finally {
                RecyclerScrollListener.syncing = false
            }
        }

        /**
         * A programme strip's scroll offset in pixels. Its cells differ in width, so RecyclerView's
         * own offset (an average over the cells shown) drifts from the timeline.
         */
        @JvmStatic
        fun stripScrollX(rv: RecyclerView): Int {
            val adapter = rv.adapter
            val first = rv.getChildAt(0)
            val manager = rv.layoutManager
            val index = if (first == null) -1 else rv.getChildAdapterPosition(first)
            if (adapter == null || manager == null || index < 0) return rv.computeHorizontalScrollOffset()
            var before = 0
            // The header (TimelineAdapter): a spacer of no width, then half hours as wide as the cell shown.
            for (i in 0 until index) before += if (adapter is RowAdapter) adapter.cellWidth(i) else if (i == 0) 0 else manager.getDecoratedMeasuredWidth(first)
            return before - (manager.getDecoratedLeft(first) - rv.paddingLeft)
        }

        @JvmStatic
        fun syncRowScroll(rv: RecyclerView, x: Int, stopFirst: Boolean) = scrollRecyclerBy(rv, x, stopFirst)

        @JvmStatic
        fun applyTimelineOffset(rv: RecyclerView, x: Int, stopFirst: Boolean) = scrollRecyclerBy(rv, x, stopFirst)

        /** Puts focus back on the rows when nothing on screen holds it. */
        @JvmStatic
        fun updateFocusState(activity: LiveAndEpgActivity) {
            if (activity.currentFocus == null) activity.rvRows.requestFocus()
        }

        /** Leaves the screen: fullscreen first, then the drawer, then the activity. */
        @JvmStatic
        fun exitScreen(activity: LiveAndEpgActivity) {
            when {
                activity.fullscreenMode -> activity.exitResizeMode()
                activity.drawerOpen -> {
                    activity.layoutDrawerItems.visibility = View.GONE
                    activity.closeDrawer()
                }
                else -> activity.finish()
            }
        }

        /**
         * Decodes Base64 text, or returns the input unchanged
         * when decoding fails.
         */
        @JvmStatic
        fun decodeBase64(content: String): String {
            return try {
                // A failed decode throws IllegalArgumentException, which is caught below. Plain
                // text made only of Base64 characters still decodes, into different text. Bytes
                // that are not valid UTF-8 are replaced, not rejected.
                val decodedBytes = Base64.decode(content, Base64.DEFAULT)
                String(decodedBytes, Charset.forName("UTF-8"))
            } catch (e: Exception) {
                content // Not base64 or decode failed
            }
        }
    }
}

// The older name of this screen (LiveCoroutineTask still casts to it).
typealias EpgActivity = LiveAndEpgActivity
