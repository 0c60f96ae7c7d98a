package com.bridatia.tv.myandroidtv

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import app.tv.Action
import app.tv.ActionFunction
import app.tv.BackPressDispatcher
import app.tv.Channel3
import app.tv.IptvRepository
import app.tv.KeyHandler
import app.tv.PlayerClickListener
import app.tv.QueryBuilder
import app.tv.SubtitleOverlay
import app.tv.ViewFocusListener
import app.tv.WatchingStore
import com.Baydeck.Baytv.R
import org.json.JSONObject

/**
 * The movie player: plays video_url (or /movie/{user}/{pass}/{id}.{ext}) in a media3 ExoPlayer,
 * with its own controls, track menu, subtitle settings, online subtitles and resume points
 * (watchingMovies).
 */
class EPlayer : VodPlayerActivity(R.layout.activity_eplayer, 14) {

    companion object {
        // Markers the listeners read before acting on a player; they carry no state.
        const val initMarker = 0
        const val stable = 0
        const val initialState = 0
        const val classInit = 0

        /** Styles a preview "Aa" of subtitle preset [index]; a focused one is drawn slightly larger. */
        @JvmStatic
        fun applyOptionStyle(textView: TextView, index: Int, focused: Boolean) = VodPlayerActivity.styleOption(textView, index, focused)

        private const val SAVE_PERIOD_MS = 60000L
    }

    // ---- state --------------------------------------------------------------------------
    /** The subtitle settings flag under the name the click listener uses. */
    var subtitleSettingsVisible: Boolean
        get() = subtitleMenuOpen
        set(value) { subtitleMenuOpen = value }
    @JvmField var pausedForSettings = false

    val hideControlsRunnable: Runnable get() = hideControlsTask
    private val saveTask = object : Runnable {
        override fun run() {
            saveProgress()
            controlsHandler.postDelayed(this, SAVE_PERIOD_MS)
        }
    }

    var lastAspectIndex = 0

    val subtitleStyles = listOf("white", "white_on_black", "yellow_on_black", "black_on_white")
    @JvmField var lastSizeIndex = 1
    @JvmField var lastStyleIndex = 0
    @JvmField var lastSubtitleIndex = 0
    /** Style index plus 3, as the style click stores it. */
    @JvmField var subtitleStyleIndex = 3
    override var styleChoice: Int
        get() = lastStyleIndex
        set(value) { lastStyleIndex = value }
    override var sizeChoice: Int
        get() = lastSizeIndex
        set(value) { lastSizeIndex = value }
    override var resumeAfterSettings: Boolean
        get() = pausedForSettings
        set(value) { pausedForSettings = value }

    /** Online subtitles and the focus labels of the controls. */
    var idleTimer: SubtitleOverlay? = null

    private var videoUrl = ""
    private var streamId = ""
    private var started = false

    // ---- lifecycle ----------------------------------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        streamId = WatchingStore.idKey(intent.getStringExtra("stream_id"))
        videoUrl = intent.getStringExtra("video_url")?.trim().orEmpty()
        if (videoUrl.isEmpty() && streamId.isNotEmpty()) {
            val extension = intent.getStringExtra("extension")?.trim().orEmpty()
            videoUrl = streamUrl("movie", streamId, extension)
        }
        val title = intent.getStringExtra("title")?.takeIf { it.isNotBlank() }
            ?: intent.getStringExtra("movie_name").orEmpty()
        txtTitle.text = title

        loadSubtitlePrefs(subtitleStyles.size)
        subtitleStyleIndex = lastStyleIndex + 3

        bindControls()
        createPlayer()
        backHandler().addCallback(this, BackPressDispatcher(0, this))
        idleTimer = SubtitleOverlay(this, { if (hasPlayer) exoPlayer else null }, false, { null })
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
        if (streamId.isNotEmpty()) addVersionsButton { openVersions() }
    }

    /** Lists the other versions of this movie; a chosen one is offered from the current position. */
    private fun openVersions() {
        val name = intent.getStringExtra("movie_name")?.takeIf { it.isNotBlank() } ?: txtTitle.text.toString()
        val onChosen = ActionFunction(5, this)
        QueryBuilder.loadAndShow(this, false, streamId, QueryBuilder.normalizeSeparators(name), object : Action {
            override fun invoke(p1: Any?): Any? = if (p1 is Channel3) onChosen.invoke(p1) else null
        })
    }

    private fun createPlayer() {
        createExoPlayer()
        exoPlayer.addListener(object : PlayerEvents() {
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

    override fun onMediaKey(keyCode: Int): Boolean {
        if (keyCode != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) return super.onMediaKey(keyCode)
        togglePlay()
        return true
    }

    // ---- controls -----------------------------------------------------------------------
    private fun togglePlay() {
        if (exoPlayer.isPlaying) exoPlayer.pause() else exoPlayer.play()
        refreshPlayPauseIcon()
        scheduleHideControls()
    }

    /** Restarts the 5 s countdown after which the controls hide (only while playing). */
    fun scheduleHideControls() = restartHideCountdown()

    /** Lifts the subtitles above the bottom bar while the controls show. */
    fun positionSubtitles(view: View) = liftSubtitles(view)

    /** Puts the focus halo around the focused option of the subtitle settings. */
    fun positionSubsHalo(view: View) = placeFocusHalo(view)

    // ---- resume point -------------------------------------------------------------------
    /**
     * Writes this movie's row into watchingMovies; a movie watched to its last 10 s (or ended)
     * is taken off the list instead.
     */
    override fun saveProgress(ended: Boolean) {
        if (!hasPlayer || !started || streamId.isEmpty()) return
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
}
