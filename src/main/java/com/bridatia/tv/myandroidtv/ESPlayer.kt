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
import app.tv.ActionCallback
import app.tv.BackPressDispatcher
import app.tv.BaseActivity
import app.tv.CallbackDispatcher
import app.tv.ExoPlayerCore
import app.tv.FocusListener3
import app.tv.IptvRepository
import app.tv.KeyHandler
import app.tv.PlayerActionClickListener
import app.tv.PlayerEventHandler
import app.tv.PlayerTask
import app.tv.QueryBuilder
import app.tv.SubtitleOverlay
import app.tv.TaskRunner2
import app.tv.ViewState
import app.tv.WatchingStore
import com.Baydeck.Baytv.R
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

/**
 * The episode player: plays one episode of a season list (season_episodes_json at
 * current_episode_index) in a media3 ExoPlayer, goes on to the next episode at the end, and keeps
 * the resume points (watchingEpisodes, watchingSeries).
 */
class ESPlayer : BaseActivity() {

    companion object {
        // Markers the listeners read before acting on a player; they carry no state.
        const val ZERO_INDEX = 0
        const val initMarker = 0
        const val stable = 0
        const val classInit = 0

        private val STYLE_TEXT = intArrayOf(Color.WHITE, Color.WHITE, Color.YELLOW, Color.BLACK)
        private val STYLE_BACK = intArrayOf(Color.TRANSPARENT, Color.BLACK, Color.BLACK, Color.WHITE)

        /** Styles a preview "Aa" of subtitle preset [index]; a focused one is drawn slightly larger. */
        @JvmStatic
        fun applyTextStyle(textView: TextView, index: Int, focused: Boolean) {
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
    lateinit var btnPlayNext: View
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
    var trackMenuVisible: Boolean
        get() = trackMenuOpen
        set(value) { trackMenuOpen = value }
    /** The subtitle settings flag under the name the click listener uses. */
    var settingsMenuVisible: Boolean
        get() = subtitleMenuOpen
        set(value) { subtitleMenuOpen = value }
    @JvmField var wasPlayingBeforeSubtitleMenu = false

    @JvmField val controlsHandler = Handler(Looper.getMainLooper())
    val mainHandler: Handler get() = controlsHandler
    @JvmField val hideControlsTask = Runnable { hideControls() }
    private val progressTask = object : Runnable {
        override fun run() {
            updateProgress()
            controlsHandler.postDelayed(this, 1000L)
        }
    }
    /** Saves the resume point; the playback events schedule it every 60 s. */
    @JvmField val saveHandler = Handler(Looper.getMainLooper())
    @JvmField val saveRunnable = PlayerTask(this)

    val aspectRatioLabels = listOf("Original", "16:9", "4:3", "21:9")
    var aspectRatioMode = 0

    /** Fractional subtitle sizes (of the player height): small, normal, large. */
    val subtitleSizes = listOf(0.045f, 0.0533f, 0.065f)
    val subtitleColorIndices = listOf(0, 1, 2, 3)
    @JvmField var subtitleSize = 0.0533f
    /** The chosen subtitle style preset (the style runnable records it here). */
    @JvmField var subtitleSizeIndex = 0
    /** The chosen size row. */
    @JvmField var sizeRowIndex = 1
    /** Style index plus 3, as the style click stores it. */
    @JvmField var seekStepSeconds = 3

    /** Online subtitles and the focus labels of the controls. */
    var networkMonitor: SubtitleOverlay? = null

    /** The season's episodes (get_series_info rows) and the one playing. */
    @JvmField val episodeList = ArrayList<JSONObject>()
    @JvmField var currentEpisodeIndex = 0
    private var playbackState = ViewState()
    private var currentUrl = ""

    // ---- lifecycle ----------------------------------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_esplayer)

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
        btnPlayNext = findViewById(R.id.btnPlaynext)
        subsFocusHalo = findViewById(R.id.subsFocusHalo)
        layoutTrackMenu = findViewById(R.id.layoutTrackMenu)
        layoutSubtitleSettings = findViewById(R.id.layoutSubtitleSettings)
        audioContainer = findViewById(R.id.audioContainer)
        subtitleContainer = findViewById(R.id.subtitleContainer)
        sizeContainer = findViewById(R.id.sizeContainer)
        styleContainer = findViewById(R.id.styleContainer)
        txtSubtitlePreview = findViewById(R.id.txtSubtitlePreview)

        try {
            val array = JSONArray(intent.getStringExtra("season_episodes_json") ?: "[]")
            for (i in 0 until array.length()) array.optJSONObject(i)?.let { episodeList.add(it) }
        } catch (_: Exception) {
        }
        currentEpisodeIndex = intent.getIntExtra("current_episode_index", 0)
            .coerceIn(0, (episodeList.size - 1).coerceAtLeast(0))

        val prefs = getSharedPreferences("bt_player", Context.MODE_PRIVATE)
        subtitleSizeIndex = prefs.getInt("sub_style", 0).coerceIn(0, subtitleColorIndices.size - 1)
        sizeRowIndex = prefs.getInt("sub_size", 1).coerceIn(0, subtitleSizes.size - 1)
        subtitleSize = subtitleSizes[sizeRowIndex]
        seekStepSeconds = subtitleSizeIndex + 3

        bindControls()
        exoPlayer = ExoPlayerCore.create(this)
        playerView.useController = false
        playerView.player = exoPlayer
        findSubtitleView(playerView)?.let {
            it.setApplyEmbeddedStyles(false)
            it.setApplyEmbeddedFontSizes(false)
            it.setFractionalTextSize(subtitleSize)
            it.setStyle(captionStyle(subtitleSizeIndex))
        }
        exoPlayer.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                // Resume, first play, periodic save and the next episode are the event handler's.
                PlayerEventHandler(0, this@ESPlayer, playbackState).onPlaybackStateChanged(state)
                if (state == Player.STATE_READY) updateProgress()
                if (state == Player.STATE_ENDED) saveProgress(ended = true)
                // Back stops the player before the screen finishes (BackPressDispatcher): the point is saved while it holds it.
                if (state == Player.STATE_IDLE) saveProgress()
            }

            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                PlayerEventHandler(0, this@ESPlayer, playbackState).onPlayWhenReadyChanged(playWhenReady, reason)
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                refreshPlayPauseIcon()
            }

            override fun onPlayerError(error: PlaybackException) {
                Toast.makeText(this@ESPlayer, localized("Lecture impossible", "Playback failed"), Toast.LENGTH_LONG).show()
                showControls()
            }
        })
        backHandler().addCallback(this, BackPressDispatcher(1, this))
        networkMonitor = SubtitleOverlay(this, { if (::exoPlayer.isInitialized) exoPlayer else null }, true,
            { episodeList.getOrNull(currentEpisodeIndex) })

        val url = intent.getStringExtra("video_url")?.trim().orEmpty()
        val title = intent.getStringExtra("title").orEmpty()
        if (url.isNotEmpty()) startPlayback(url, title) else playEpisode(currentEpisodeIndex)
        showControls()
        btnPlayPause.requestFocus()
    }

    private fun bindControls() {
        val controls = listOf(
            R.id.btnBack to 9, R.id.btnReplay to 0, R.id.btnPlaynext to 4, R.id.btnSeekBack to 1,
            R.id.btnPlayPause to 2, R.id.btnSeekForward to 3, R.id.btnFullscreen to 5,
            R.id.btnSettings to 6, R.id.btnCc to 7,
        )
        val focusKinds = mapOf(
            R.id.btnBack to 0, R.id.btnReplay to 1, R.id.btnPlaynext to 2, R.id.btnSeekBack to 3,
            R.id.btnSeekForward to 4, R.id.btnPlayPause to 5,
        )
        for ((id, action) in controls) {
            val view = findViewById<View>(id) ?: continue
            view.setOnClickListener(PlayerActionClickListener(this, action))
            view.setOnKeyListener(KeyHandler(5, this))
            val kind = focusKinds[id]
            view.onFocusChangeListener = if (kind != null) FocusListener3(this, kind) else
                View.OnFocusChangeListener { v, hasFocus -> v.isSelected = hasFocus }
        }
        // The versions button goes before the subtitle settings button.
        val anchor = findViewById<View>(R.id.btnSettings)
        if (anchor != null && intent.getStringExtra("series_id").orEmpty().isNotBlank()) {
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

    /** Lists the other versions of this series; the same episode is looked up in the chosen one. */
    private fun openVersions() {
        val name = intent.getStringExtra("series_name").orEmpty()
        QueryBuilder.loadAndShow(this, false, intent.getStringExtra("series_id").orEmpty(),
            QueryBuilder.normalizeSeparators(name),
            CallbackDispatcher(5, this, episodeList.getOrNull(currentEpisodeIndex)))
    }

    /** Plays episode [index] of the season list from its own resume point. */
    fun playEpisode(index: Int) {
        val episode = episodeList.getOrNull(index) ?: return
        saveProgress()
        val episodeId = WatchingStore.idKey(episode.optString("id"))
        val extension = episode.optString("container_extension").trim()
        if (episodeId.isEmpty()) return
        currentEpisodeIndex = index
        // bt_start belonged to the episode the screen was opened with.
        intent.removeExtra("bt_start")
        intent.putExtra("episode_id", episodeId)
        intent.putExtra("current_episode_index", index)
        val url = "${IptvRepository.scheme}://${IptvRepository.host}:${IptvRepository.port}" +
            "${IptvRepository.basePath}/series/${IptvRepository.username}/${IptvRepository.password}/$episodeId.$extension"
        intent.putExtra("video_url", url)
        val title = episode.optString("title").takeIf { it.isNotBlank() && it != "null" }
            ?: intent.getStringExtra("series_name").orEmpty()
        intent.putExtra("title", title)
        startPlayback(url, title)
        showControls()
    }

    private fun startPlayback(url: String, title: String) {
        currentUrl = url
        txtTitle.text = title
        // A fresh state: the resume lookup and first play run once per episode.
        playbackState = ViewState()
        saveHandler.removeCallbacks(saveRunnable)
        exoPlayer.stop()
        exoPlayer.setMediaItem(MediaItem.fromUri(url))
        exoPlayer.playWhenReady = false
        exoPlayer.prepare()
        btnPlayNext.visibility = if (currentEpisodeIndex + 1 < episodeList.size) View.VISIBLE else View.GONE
    }

    override fun onPause() {
        super.onPause()
        saveProgress()
        if (::exoPlayer.isInitialized) exoPlayer.pause()
    }

    override fun onDestroy() {
        controlsHandler.removeCallbacksAndMessages(null)
        saveHandler.removeCallbacksAndMessages(null)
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
                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> { findViewById<View>(R.id.btnPlayPause)?.performClick(); return true }
                KeyEvent.KEYCODE_MEDIA_PLAY -> { exoPlayer.play(); refreshPlayPauseIcon(); return true }
                KeyEvent.KEYCODE_MEDIA_PAUSE -> { exoPlayer.pause(); refreshPlayPauseIcon(); return true }
                KeyEvent.KEYCODE_MEDIA_NEXT -> { findViewById<View>(R.id.btnPlaynext)?.performClick(); return true }
                KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> { findViewById<View>(R.id.btnSeekForward)?.performClick(); return true }
                KeyEvent.KEYCODE_MEDIA_REWIND -> { findViewById<View>(R.id.btnSeekBack)?.performClick(); return true }
            }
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
        findSubtitleView(playerView)?.let { playerView.post(TaskRunner2(15, this, it)) }
        resetHideTimer()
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
        findSubtitleView(playerView)?.let { playerView.post(TaskRunner2(15, this, it)) }
    }

    /** Restarts the 5 s countdown after which the controls hide. */
    fun resetHideTimer() {
        controlsHandler.removeCallbacks(hideControlsTask)
        if (controlsVisible) controlsHandler.postDelayed(hideControlsTask, HIDE_DELAY_MS)
    }

    fun onUserActivity() {
        if (controlsVisible) resetHideTimer()
    }

    fun refreshPlayPauseIcon() = updatePlayPauseIcon(btnPlayPause.hasFocus())

    fun updatePlayPauseIcon(focused: Boolean) {
        if (!::exoPlayer.isInitialized) return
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
    fun positionSubtitleView(view: View) {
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
    fun updateSubtitlePreview(styleIndex: Int, size: Float) {
        applyTextStyle(txtSubtitlePreview, styleIndex, false)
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
            it.setStyle(captionStyle(subtitleSizeIndex))
            it.setFractionalTextSize(subtitleSize)
        }
        getSharedPreferences("bt_player", Context.MODE_PRIVATE).edit()
            .putInt("sub_style", subtitleSizeIndex).putInt("sub_size", sizeRowIndex).apply()
        if (wasPlayingBeforeSubtitleMenu && ::exoPlayer.isInitialized) exoPlayer.play()
        wasPlayingBeforeSubtitleMenu = false
        showControls()
        findViewById<View>(R.id.btnSettings)?.requestFocus()
    }

    /** Puts the focus halo around the focused option of the subtitle settings. */
    fun moveFocusHaloTo(view: View) {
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
     * Writes the playing episode into watchingEpisodes (one row per series) and its series into
     * watchingSeries, most recent first. An episode watched to its last 10 s is saved at 0.
     */
    fun saveProgress(ended: Boolean = false) {
        if (!::exoPlayer.isInitialized || !playbackState.started) return
        val episode = episodeList.getOrNull(currentEpisodeIndex)
        val episodeId = WatchingStore.idKey(episode?.optString("id") ?: intent.getStringExtra("episode_id"))
        val seriesId = WatchingStore.idKey(
            episode?.optString("series_id")?.takeIf { it.isNotBlank() } ?: intent.getStringExtra("series_id"))
        if (episodeId.isEmpty() || seriesId.isEmpty()) return
        val duration = exoPlayer.duration
        var position = exoPlayer.currentPosition
        if (!ended && (duration <= 0 || position <= 0)) return
        if (ended || position >= duration - 10000L) position = 0L
        val now = System.currentTimeMillis()
        val row = JSONObject(episode?.toString() ?: "{}")
            .put("episode_id", episodeId).put("id", episodeId).put("series_id", seriesId)
            .put("season", episode?.optString("season")?.takeIf { it.isNotBlank() } ?: "1")
            .put("position", position).put("current_position", position)
            .put("duration", duration.coerceAtLeast(0L))
            .put("percent", if (duration > 0) position.toDouble() / duration else 0.0)
            .put("last_modified", now)
        val poster = intent.getStringExtra("series_poster").orEmpty()
        val series = JSONObject().put("series_id", seriesId)
            .put("name", intent.getStringExtra("series_name").orEmpty())
            .put("cover", poster).put("stream_icon", poster)
            .put("episode_id", episodeId).put("last_episode_id", episodeId)
            .put("last_episode_index", currentEpisodeIndex)
            .put("selected_season_index", intent.getIntExtra("selected_season_index", 0))
            .put("last_modified", now)
        WatchingStore.update(this) { profile ->
            WatchingStore.remove(profile, "watchingEpisodes") { WatchingStore.idKey(it.optString("series_id")) == seriesId }
            WatchingStore.putFirst(profile, "watchingEpisodes", row)
            // Details the series screen stored earlier are kept; the episode fields are refreshed.
            val rows = profile.optJSONArray("watchingSeries")
            var previous: JSONObject? = null
            if (rows != null) for (i in 0 until rows.length()) {
                val r = rows.optJSONObject(i) ?: continue
                if (WatchingStore.idKey(r.optString("series_id")) == seriesId) { previous = r; break }
            }
            val merged = previous ?: series
            if (previous != null) {
                val keys = series.keys()
                while (keys.hasNext()) {
                    val k = keys.next()
                    val v = series.get(k)
                    if (v !is String || v.isNotEmpty()) merged.put(k, v)
                }
            }
            WatchingStore.remove(profile, "watchingSeries") { WatchingStore.idKey(it.optString("series_id")) == seriesId }
            WatchingStore.putFirst(profile, "watchingSeries", merged)
        }
    }

    private fun localized(fr: String, en: String): String {
        val lang = IptvRepository.language.ifBlank { Locale.getDefault().language }
        return if (lang.lowercase(Locale.ROOT).startsWith("fr")) fr else en
    }
}
