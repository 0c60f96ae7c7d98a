package com.bridatia.tv.myandroidtv

import android.graphics.Color
import android.os.Bundle
import android.util.Base64
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import app.tv.OptionDialogs
import app.tv.PlayerFactory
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
import app.tv.ViewSupport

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
    var timelineScrollX = 0
    var timelineOffset = 0
    /** Offset from the top at which a focused row is placed when the rows are reloaded. */
    var rowScrollOffset = 0
    /** Delay before the visible rows are refreshed after a scroll. */
    val reloadDelayMs = 300L
    /** The owner of the row fade-in (animateAlphaEpgRows): this screen. */
    val widthFlow: LiveAndEpgActivity get() = this
    val mainHandler = Handler(Looper.getMainLooper())
    var loadJob: Job? = null

    /** The player of the preview (and fullscreen) frame. */
    var player: ExoPlayer? = null
    val exoPlayer: ExoPlayer? get() = player
    lateinit var playerRatioContainer: AspectRatioFrameLayout
    lateinit var layoutDrawerItems: LinearLayout
    lateinit var rvTimelineHeader: RecyclerView

    /** Stream id of the row whose EPG is shown, and of the channel playing. */
    var selectedStreamId = ""
    var currentStream: String? = null
    /** A second click on the channel playing toggles fullscreen. */
    var lastClickedStream: String? = null
    var fullscreenMode = false
    var drawerOpen = false
    var currentDrawerTitle = ""
    var panelOpen = false
    /** The programmes of the focused channel (maps with title, description, start, end). */
    var epgPrograms: List<Map<String, Any?>> = emptyList()

    /** Where the player container sat before fullscreen (restored by exitResizeMode). */
    var savedParent: ViewGroup? = null
    var savedChildIndex = -1
    var savedLayoutParams: ViewGroup.LayoutParams? = null

    /**
     * Loads the programmes of row [position] (IptvRepository.loadEpgForStream) off the main thread,
     * rebinds the row, then runs [onLoaded] (an ActionCallback or a Kotlin function) if given.
     */
    fun loadRowPrograms(position: Int, onLoaded: Any?) {
        if (position < 0) return
        lifecycleScope.launch {
            withContext(Dispatchers.IO) { AppConfig.loadEpgForStream(position) }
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
        // 680 * density / 2 equals 340 dp. At density 2.0 that is 680 px per half-hour cell.
        val timeBoxWidthPx = (680 * density / 2).toInt() // 340dp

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
        liveRowAdapter = adapter!!

        // Load EPG of the tapped channel
        if (streamId.isNotEmpty()) {
            val scope = LifecycleScopes.scopeOf(this)
            // Runs only for a non-empty stream id, inside the scope that LifecycleScopes gives for
            // this activity.
            scope.launch(block = LiveCoroutineTask(streamId, this, null, 2))
        }
    }

    override fun onDestroy() {
        mainHandler.removeCallbacksAndMessages(null)
        player?.release()
        player = null
        super.onDestroy()
    }

    companion object {
        const val DEFAULT_VALUE = 0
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
            val delta = x - rv.computeHorizontalScrollOffset()
            if (delta != 0) rv.scrollBy(delta, 0)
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
                    activity.drawerOpen = false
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
