package com.bridatia.tv.myandroidtv

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.CaptionStyleCompat
import androidx.media3.ui.PlayerView
import androidx.media3.ui.SubtitleView
import app.tv.Action
import app.tv.ActionCallback
import app.tv.ActionFunction
import app.tv.BackPressDispatcher
import app.tv.BaseActivity
import app.tv.Channel3
import app.tv.ExoPlayerCore
import app.tv.IptvRepository
import app.tv.KeyHandler
import app.tv.PlayerClickListener
import app.tv.QueryBuilder
import app.tv.SubtitleOverlay
import app.tv.TaskRunner2
import app.tv.ViewFocusListener
import app.tv.WatchingStore
import com.Baydeck.Baytv.R
import org.json.JSONObject
import java.util.Locale

/**
 * The movie player: plays video_url (or /movie/{user}/{pass}/{id}.{ext}) in a media3 ExoPlayer,
 * with its own controls, track menu, subtitle settings, online subtitles and resume points
 * (watchingMovies).
 */
class EPlayer : BaseActivity() {

    companion object {
        // Markers the listeners read before acting on a player; they carry no state.
        const val initMarker = 0
        const val stable = 0
        const val initialState = 0
        const val classInit = 0

        /** The four subtitle presets: text colour and background, as the style runnable applies them. */
        private val STYLE_TEXT = intArrayOf(Color.WHITE, Color.WHITE, Color.YELLOW, Color.BLACK)
        private val STYLE_BACK = intArrayOf(Color.TRANSPARENT, Color.BLACK, Color.BLACK, Color.WHITE)

        /** Styles a preview "Aa" of subtitle preset [index]; a focused one is drawn slightly larger. */
        @JvmStatic
        fun applyOptionStyle(textView: TextView, index: Int, focused: Boolean) {
            val i = index.coerceIn(0, STYLE_TEXT.size - 1)
            textView.setTextColor(STYLE_TEXT[i])
            textView.setBackgroundColor(STYLE_BACK[i])
            if (i == 0) textView.setShadowLayer(4f, 0f, 1f, Color.BLACK) else textView.setShadowLayer(0f, 0f, 0f, 0)
            val scale = if (focused) 1.1f else 1.0f
            textView.scaleX = scale
            textView.scaleY = scale
        }

        /** The SubtitleView of a PlayerView, or null when it has none. */
        @JvmStatic
        fun findSubtitleView(playerView: PlayerView): SubtitleView? =
            playerView.subtitleView ?: playerView.findViewById(androidx.media3.ui.R.id.exo_subtitles)

        private const val HIDE_DELAY_MS = 5000L
        private const val SAVE_PERIOD_MS = 60000L
    }

    // ---- player and views ---------------------------------------------------------------
    lateinit var exoPlayer: ExoPlayerCore
    lateinit var playerView: PlayerView
    lateinit var playerRatioContainer: AspectRatioFrameLayout
    lateinit var overlayControls: View
    lateinit var centerControls: View
    lateinit var bottomBar: View
    lateinit var txtTitle: TextView
    lateinit var txtOption: TextView
    lateinit var txtTime: TextView
    lateinit var txtDuration: TextView
    lateinit var progressBar: ProgressBar
    lateinit var btnPlayPause: ImageView
    lateinit var subsFocusHalo: View
    lateinit var layoutTrackMenu: View
    lateinit var layoutSubtitleSettings: View
    lateinit var audioContainer: LinearLayout
    lateinit var subtitleContainer: LinearLayout
    lateinit var sizeContainer: LinearLayout
    lateinit var styleContainer: LinearLayout
    lateinit var txtSubtitlePreview: TextView

    // ---- state --------------------------------------------------------------------------
    @JvmField var controlsVisible = false
    @JvmField var trackMenuOpen = false
    @JvmField var subtitleMenuOpen = false
    /** The track menu flag under the name the click listener uses. */
    var trackMenuVisible: Boolean
        get() = trackMenuOpen
        set(value) { trackMenuOpen = value }
    /** The subtitle settings flag under the name the click listener uses. */
    var subtitleSettingsVisible: Boolean
        get() = subtitleMenuOpen
        set(value) { subtitleMenuOpen = value }
    @JvmField var pausedForSettings = false

    @JvmField val controlsHandler = Handler(Looper.getMainLooper())
    val mainHandler: Handler get() = controlsHandler
    @JvmField val hideControlsTask = Runnable { hideControls() }
    val hideControlsRunnable: Runnable get() = hideControlsTask
    private val progressTask = object : Runnable {
        override fun run() {
            updateProgress()
            controlsHandler.postDelayed(this, 1000L)
        }
    }
    private val saveTask = object : Runnable {
        override fun run() {
            saveProgress()
            controlsHandler.postDelayed(this, SAVE_PERIOD_MS)
        }
    }

    val aspectRatioLabels = listOf("Original", "16:9", "4:3", "21:9")
    var lastAspectIndex = 0

    /** Fractional subtitle sizes (of the player height): small, normal, large. */
    val subtitleSizes = listOf(0.045f, 0.0533f, 0.065f)
    val subtitleStyles = listOf("white", "white_on_black", "yellow_on_black", "black_on_white")
    @JvmField var subtitleSize = 0.0533f
    @JvmField var lastSizeIndex = 1
    @JvmField var lastStyleIndex = 0
    @JvmField var lastSubtitleIndex = 0
    /** Style index plus 3, as the style click stores it. */
    @JvmField var subtitleStyleIndex = 3

    /** Online subtitles and the focus labels of the controls. */
    var idleTimer: SubtitleOverlay? = null

    private var videoUrl = ""
    private var streamId = ""
    private var started = false

    // ---- lifecycle ----------------------------------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_eplayer)

        playerView = findViewById(R.id.playerView)
        playerRatioContainer = findViewById(R.id.player_ratio_container)
        overlayControls = findViewById(R.id.overlayControls)
        centerControls = findViewById(R.id.centerControls)
        bottomBar = findViewById(R.id.bottomBar)
        txtTitle = findViewById(R.id.txtTitle)
        txtOption = findViewById(R.id.txtOption)
        txtTime = findViewById(R.id.txtTime)
        txtDuration = findViewById(R.id.txtDuration)
        progressBar = findViewById(R.id.progressBar)
        btnPlayPause = findViewById(R.id.btnPlayPause)
        subsFocusHalo = findViewById(R.id.subsFocusHalo)
        layoutTrackMenu = findViewById(R.id.layoutTrackMenu)
        layoutSubtitleSettings = findViewById(R.id.layoutSubtitleSettings)
        audioContainer = findViewById(R.id.audioContainer)
        subtitleContainer = findViewById(R.id.subtitleContainer)
        sizeContainer = findViewById(R.id.sizeContainer)
        styleContainer = findViewById(R.id.styleContainer)
        txtSubtitlePreview = findViewById(R.id.txtSubtitlePreview)

        streamId = WatchingStore.idKey(intent.getStringExtra("stream_id"))
        videoUrl = intent.getStringExtra("video_url")?.trim().orEmpty()
        if (videoUrl.isEmpty() && streamId.isNotEmpty()) {
            val extension = intent.getStringExtra("extension")?.trim().orEmpty()
            videoUrl = "${IptvRepository.scheme}://${IptvRepository.host}:${IptvRepository.port}" +
                "${IptvRepository.basePath}/movie/${IptvRepository.username}/${IptvRepository.password}/$streamId.$extension"
        }
        val title = intent.getStringExtra("title")?.takeIf { it.isNotBlank() }
            ?: intent.getStringExtra("movie_name").orEmpty()
        txtTitle.text = title

        val prefs = getSharedPreferences("bt_player", Context.MODE_PRIVATE)
        lastStyleIndex = prefs.getInt("sub_style", 0).coerceIn(0, subtitleStyles.size - 1)
        lastSizeIndex = prefs.getInt("sub_size", 1).coerceIn(0, subtitleSizes.size - 1)
        subtitleSize = subtitleSizes[lastSizeIndex]
        subtitleStyleIndex = lastStyleIndex + 3

        bindControls()
        createPlayer()
        backHandler().addCallback(this, BackPressDispatcher(0, this))
        idleTimer = SubtitleOverlay(this, { if (::exoPlayer.isInitialized) exoPlayer else null }, false, { null })
        showControls()
        btnPlayPause.requestFocus()
    }

    private fun bindControls() {
        val controls = listOf(
            R.id.btnBack to 7, R.id.btnReplay to 8, R.id.btnSeekBack to 0, R.id.btnPlayPause to 1,
            R.id.btnSeekForward to 2, R.id.btnFullscreen to 3, R.id.btnSettings to 4, R.id.btnCc to 5,
        )
        val focusKinds = mapOf(
            R.id.btnBack to 0, R.id.btnReplay to 1, R.id.btnSeekBack to 3, R.id.btnSeekForward to 4,
            R.id.btnPlayPause to 5, R.id.btnFullscreen to 7, R.id.btnSettings to 7, R.id.btnCc to 7,
        )
        for ((id, action) in controls) {
            val view = findViewById<View>(id) ?: continue
            view.setOnClickListener(PlayerClickListener(this, action))
            view.setOnKeyListener(KeyHandler(4, this))
            view.onFocusChangeListener = ViewFocusListener(this, focusKinds[id] ?: 7)
        }
        // The versions button goes before the subtitle settings button.
        val anchor = findViewById<View>(R.id.btnSettings)
        if (anchor != null && streamId.isNotEmpty()) {
            QueryBuilder.addVersionsIcon(this, anchor, object : ActionCallback {
                override fun invoke(): Any? {
                    btnPlayPause.requestFocus()
                    return null
                }
            }, object : ActionCallback {
                override fun invoke(): Any? {
                    openVersions()
                    return null
                }
            })
        }
    }

    /** Lists the other versions of this movie; a chosen one is offered from the current position. */
    private fun openVersions() {
        val name = intent.getStringExtra("movie_name")?.takeIf { it.isNotBlank() } ?: txtTitle.text.toString()
        val onChosen = ActionFunction(5, this)
        QueryBuilder.loadAndShow(this, true, streamId, QueryBuilder.normalizeSeparators(name), object : Action {
            override fun invoke(p1: Any?): Any? = if (p1 is Channel3) onChosen.invoke(p1) else null
        })
    }

    private fun createPlayer() {
        exoPlayer = ExoPlayerCore.create(this)
        playerView.useController = false
        playerView.player = exoPlayer
        findSubtitleView(playerView)?.let {
            it.setApplyEmbeddedStyles(false)
            it.setApplyEmbeddedFontSizes(false)
            it.setFractionalTextSize(subtitleSize)
            it.setStyle(captionStyle(lastStyleIndex))
        }
        exoPlayer.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_READY) {
                    started = true
                    updateProgress()
                    controlsHandler.removeCallbacks(saveTask)
                    controlsHandler.postDelayed(saveTask, SAVE_PERIOD_MS)
                } else if (playbackState == Player.STATE_ENDED) {
                    saveProgress(ended = true)
                    refreshPlayPauseIcon()
                    showControls()
                    findViewById<View>(R.id.btnReplay)?.requestFocus()
                } else if (playbackState == Player.STATE_IDLE) {
                    // Back stops the player before the screen finishes (BackPressDispatcher): the point is saved while it holds it.
                    saveProgress()
                }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                refreshPlayPauseIcon()
            }

            override fun onPlayerError(error: PlaybackException) {
                Toast.makeText(this@EPlayer, localized("Lecture impossible", "Playback failed"), Toast.LENGTH_LONG).show()
                showControls()
            }
        })
        if (videoUrl.isEmpty()) {
            Toast.makeText(this, localized("Film introuvable", "Movie not found"), Toast.LENGTH_SHORT).show()
            return
        }
        exoPlayer.setMediaItem(MediaItem.fromUri(videoUrl))
        // bt_start (a chosen version or resume answer) wins over the info screen's position.
        val btStart = intent.getLongExtra("bt_start", -1L)
        val start = if (btStart >= 0) btStart else intent.getLongExtra("position", 0L)
        if (start > 0) exoPlayer.seekTo(start)
        exoPlayer.prepare()
        exoPlayer.playWhenReady = true
    }

    override fun onPause() {
        super.onPause()
        saveProgress()
        if (::exoPlayer.isInitialized) exoPlayer.pause()
    }

    override fun onDestroy() {
        controlsHandler.removeCallbacksAndMessages(null)
        if (::exoPlayer.isInitialized) {
            saveProgress()
            playerView.player = null
            exoPlayer.release()
        }
        super.onDestroy()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN && ::exoPlayer.isInitialized) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> { togglePlay(); return true }
                KeyEvent.KEYCODE_MEDIA_PLAY -> { exoPlayer.play(); refreshPlayPauseIcon(); return true }
                KeyEvent.KEYCODE_MEDIA_PAUSE -> { exoPlayer.pause(); refreshPlayPauseIcon(); return true }
                KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> { findViewById<View>(R.id.btnSeekForward)?.performClick(); return true }
                KeyEvent.KEYCODE_MEDIA_REWIND -> { findViewById<View>(R.id.btnSeekBack)?.performClick(); return true }
            }
            // With the controls, menus and settings all hidden, the first press only shows the controls.
            if (!controlsVisible && !trackMenuOpen && !subtitleMenuOpen && event.keyCode != KeyEvent.KEYCODE_BACK) {
                showControls()
                btnPlayPause.requestFocus()
                return true
            }
            onUserActivity()
        }
        return super.dispatchKeyEvent(event)
    }

    // ---- controls -----------------------------------------------------------------------
    private fun togglePlay() {
        if (exoPlayer.isPlaying) exoPlayer.pause() else exoPlayer.play()
        refreshPlayPauseIcon()
        scheduleHideControls()
    }

    fun showControls() {
        controlsVisible = true
        overlayControls.visibility = View.VISIBLE
        centerControls.visibility = View.VISIBLE
        bottomBar.visibility = View.VISIBLE
        txtTitle.visibility = View.VISIBLE
        txtOption.visibility = View.VISIBLE
        txtTime.visibility = View.VISIBLE
        refreshPlayPauseIcon()
        controlsHandler.removeCallbacks(progressTask)
        controlsHandler.post(progressTask)
        findSubtitleView(playerView)?.let { playerView.post(TaskRunner2(14, this, it)) }
        scheduleHideControls()
    }

    fun hideControls() {
        controlsVisible = false
        controlsHandler.removeCallbacks(hideControlsTask)
        controlsHandler.removeCallbacks(progressTask)
        overlayControls.visibility = View.GONE
        centerControls.visibility = View.GONE
        bottomBar.visibility = View.GONE
        txtTitle.visibility = View.GONE
        txtOption.visibility = View.GONE
        txtTime.visibility = View.GONE
        findSubtitleView(playerView)?.let { playerView.post(TaskRunner2(14, this, it)) }
    }

    /** Restarts the 5 s countdown after which the controls hide (only while playing). */
    fun scheduleHideControls() {
        controlsHandler.removeCallbacks(hideControlsTask)
        if (controlsVisible) controlsHandler.postDelayed(hideControlsTask, HIDE_DELAY_MS)
    }

    /** A key press on a control: keeps the controls up for another 5 s. */
    fun onUserActivity() {
        if (controlsVisible) scheduleHideControls()
    }

    fun refreshPlayPauseIcon() {
        if (!::exoPlayer.isInitialized) return
        val focused = btnPlayPause.hasFocus()
        val playing = exoPlayer.playWhenReady && exoPlayer.playbackState != Player.STATE_ENDED
        btnPlayPause.setImageResource(
            if (playing) (if (focused) R.drawable.ic_pause_focus else R.drawable.ic_pause_big)
            else (if (focused) R.drawable.ic_play_focus else R.drawable.ic_play)
        )
    }

    private fun updateProgress() {
        if (!::exoPlayer.isInitialized) return
        val duration = exoPlayer.duration.coerceAtLeast(0L)
        val position = exoPlayer.currentPosition.coerceAtLeast(0L)
        progressBar.max = 1000
        progressBar.progress = if (duration > 0) (position * 1000 / duration).toInt() else 0
        txtTime.text = formatTime(position)
        txtDuration.text = if (duration > 0) formatTime(duration) else "--:--"
    }

    private fun formatTime(ms: Long): String {
        val s = ms / 1000
        return if (s >= 3600) String.format(Locale.US, "%d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60)
        else String.format(Locale.US, "%02d:%02d", s / 60, s % 60)
    }

    /** Lifts the subtitles above the bottom bar while the controls show. */
    fun positionSubtitles(view: View) {
        val lift = if (controlsVisible && bottomBar.height > 0) bottomBar.height else 0
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, lift)
    }

    // ---- track menu ---------------------------------------------------------------------
    fun hideTrackMenu() = closeTrackMenu()

    fun closeTrackMenu() {
        trackMenuOpen = false
        layoutTrackMenu.visibility = View.GONE
        showControls()
        findViewById<View>(R.id.btnCc)?.requestFocus()
    }

    // ---- subtitle settings --------------------------------------------------------------
    /** Shows preset [styleIndex] at fractional size [size] on the preview line. */
    fun updateSubtitlePreview(styleIndex: Int, size: Float) {
        applyOptionStyle(txtSubtitlePreview, styleIndex, false)
        txtSubtitlePreview.scaleX = 1f
        txtSubtitlePreview.scaleY = 1f
        val height = playerView.height.takeIf { it > 0 } ?: resources.displayMetrics.heightPixels
        txtSubtitlePreview.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * height)
    }

    fun closeSubtitleMenu() {
        subtitleMenuOpen = false
        layoutSubtitleSettings.visibility = View.GONE
        subsFocusHalo.visibility = View.GONE
        findSubtitleView(playerView)?.let {
            it.visibility = View.VISIBLE
            it.setStyle(captionStyle(lastStyleIndex))
            it.setFractionalTextSize(subtitleSize)
        }
        getSharedPreferences("bt_player", Context.MODE_PRIVATE).edit()
            .putInt("sub_style", lastStyleIndex).putInt("sub_size", lastSizeIndex).apply()
        if (pausedForSettings && ::exoPlayer.isInitialized) exoPlayer.play()
        pausedForSettings = false
        showControls()
        findViewById<View>(R.id.btnSettings)?.requestFocus()
    }

    /** Puts the focus halo around the focused option of the subtitle settings. */
    fun positionSubsHalo(view: View) {
        val root = subsFocusHalo.parent as? ViewGroup ?: return
        val target = IntArray(2)
        val origin = IntArray(2)
        view.getLocationInWindow(target)
        root.getLocationInWindow(origin)
        val pad = (4 * resources.displayMetrics.density).toInt()
        val params = subsFocusHalo.layoutParams
        params.width = view.width + 2 * pad
        params.height = view.height + 2 * pad
        subsFocusHalo.layoutParams = params
        subsFocusHalo.translationX = (target[0] - origin[0] - pad).toFloat()
        subsFocusHalo.translationY = (target[1] - origin[1] - pad).toFloat()
        subsFocusHalo.visibility = View.VISIBLE
    }

    private fun captionStyle(index: Int): CaptionStyleCompat {
        val i = index.coerceIn(0, STYLE_TEXT.size - 1)
        return CaptionStyleCompat(STYLE_TEXT[i], STYLE_BACK[i], Color.TRANSPARENT,
            if (i == 0) CaptionStyleCompat.EDGE_TYPE_DROP_SHADOW else CaptionStyleCompat.EDGE_TYPE_NONE, Color.BLACK, null)
    }

    // ---- resume point -------------------------------------------------------------------
    /**
     * Writes this movie's row into watchingMovies; a movie watched to its last 10 s (or ended)
     * is taken off the list instead.
     */
    fun saveProgress(ended: Boolean = false) {
        if (!::exoPlayer.isInitialized || !started || streamId.isEmpty()) return
        val duration = exoPlayer.duration
        val position = exoPlayer.currentPosition
        if (!ended && (duration <= 0 || position <= 0)) return
        val finished = ended || position >= duration - 10000L
        val name = intent.getStringExtra("movie_name")?.takeIf { it.isNotBlank() } ?: txtTitle.text.toString()
        val row = JSONObject()
            .put("stream_id", streamId)
            .put("container_extension", intent.getStringExtra("extension")?.trim().orEmpty().ifEmpty { "mp4" })
            .put("stream_icon", intent.getStringExtra("movie_poster").orEmpty())
            .put("position", position)
            .put("duration", duration)
            .put("progress", if (duration > 0) position.toDouble() / duration else 0.0)
            .put("last_modified", System.currentTimeMillis())
            .put("name", name)
            .put("title", name)
            .put("durationText", intent.getStringExtra("movie_duration").orEmpty())
        val tmdb = intent.getStringExtra("tmdb_id")?.trim().orEmpty()
        if (tmdb.isNotEmpty() && tmdb != "null" && tmdb != "0") row.put("tmdb_id", tmdb)
        WatchingStore.update(this) { profile ->
            WatchingStore.remove(profile, "watchingMovies") { WatchingStore.idKey(it.optString("stream_id")) == streamId }
            if (!finished) WatchingStore.putFirst(profile, "watchingMovies", row)
        }
        // The movies screen's LAST WATCHING row (MovieFragment.onResume) reads the list in memory.
        IptvRepository.sortedItems.removeAll { WatchingStore.idKey(it["stream_id"]?.toString()) == streamId }
        if (!finished) IptvRepository.sortedItems.add(0, row.keys().asSequence().associateWith { row.opt(it) })
    }

    private fun localized(fr: String, en: String): String {
        val lang = IptvRepository.language.ifBlank { Locale.getDefault().language }
        return if (lang.lowercase(Locale.ROOT).startsWith("fr")) fr else en
    }
}
