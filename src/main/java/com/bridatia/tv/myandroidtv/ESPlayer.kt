package com.bridatia.tv.myandroidtv

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.media3.ui.SubtitleView
import app.tv.BackPressDispatcher
import app.tv.CallbackDispatcher
import app.tv.FocusListener3
import app.tv.KeyHandler
import app.tv.PlayerActionClickListener
import app.tv.PlayerEventHandler
import app.tv.PlayerTask
import app.tv.QueryBuilder
import app.tv.SubtitleOverlay
import app.tv.ViewState
import app.tv.WatchingStore
import com.Baydeck.Baytv.R
import org.json.JSONArray
import org.json.JSONObject

/**
 * The episode player: plays one episode of a season list (season_episodes_json at
 * current_episode_index) in a media3 ExoPlayer, goes on to the next episode at the end, and keeps
 * the resume points (watchingEpisodes, watchingSeries).
 */
class ESPlayer : VodPlayerActivity(R.layout.activity_esplayer, 15) {

    companion object {
        // Markers the listeners read before acting on a player; they carry no state.
        const val ZERO_INDEX = 0
        const val initMarker = 0
        const val stable = 0
        const val classInit = 0

        /** Styles a preview "Aa" of subtitle preset [index]; a focused one is drawn slightly larger. */
        @JvmStatic
        fun applyTextStyle(textView: TextView, index: Int, focused: Boolean) = VodPlayerActivity.styleOption(textView, index, focused)

        /** The SubtitleView of a PlayerView, or null when it has none. */
        @JvmStatic
        fun findSubtitleView(playerView: PlayerView): SubtitleView? = VodPlayerActivity.findSubtitleView(playerView)
    }

    // ---- player and views ---------------------------------------------------------------
    lateinit var btnPlayNext: View

    // ---- state --------------------------------------------------------------------------
    /** The subtitle settings flag under the name the click listener uses. */
    var settingsMenuVisible: Boolean
        get() = subtitleMenuOpen
        set(value) { subtitleMenuOpen = value }
    @JvmField var wasPlayingBeforeSubtitleMenu = false

    /** Saves the resume point; the playback events schedule it every 60 s. */
    @JvmField val saveHandler = Handler(Looper.getMainLooper())
    @JvmField val saveRunnable = PlayerTask(this)

    var aspectRatioMode = 0

    val subtitleColorIndices = listOf(0, 1, 2, 3)
    /** The chosen subtitle style preset (the style runnable records it here). */
    @JvmField var subtitleSizeIndex = 0
    /** The chosen size row. */
    @JvmField var sizeRowIndex = 1
    /** Style index plus 3, as the style click stores it. */
    @JvmField var subtitleStyleIndex = 3
    override var styleChoice: Int
        get() = subtitleSizeIndex
        set(value) { subtitleSizeIndex = value }
    override var sizeChoice: Int
        get() = sizeRowIndex
        set(value) { sizeRowIndex = value }
    override var resumeAfterSettings: Boolean
        get() = wasPlayingBeforeSubtitleMenu
        set(value) { wasPlayingBeforeSubtitleMenu = value }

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
        btnPlayNext = findViewById(R.id.btnPlaynext)

        try {
            val array = JSONArray(intent.getStringExtra("season_episodes_json") ?: "[]")
            for (i in 0 until array.length()) array.optJSONObject(i)?.let { episodeList.add(it) }
        } catch (_: Exception) {
        }
        currentEpisodeIndex = intent.getIntExtra("current_episode_index", 0)
            .coerceIn(0, (episodeList.size - 1).coerceAtLeast(0))

        loadSubtitlePrefs(subtitleColorIndices.size)
        subtitleStyleIndex = subtitleSizeIndex + 3

        bindControls()
        createExoPlayer()
        exoPlayer.addListener(object : PlayerEvents() {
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
        })
        backHandler().addCallback(this, BackPressDispatcher(1, this))
        networkMonitor = SubtitleOverlay(this, { if (hasPlayer) exoPlayer else null }, true,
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
        if (intent.getStringExtra("series_id").orEmpty().isNotBlank()) addVersionsButton { openVersions() }
    }

    /** Lists the other versions of this series; the same episode is looked up in the chosen one. */
    private fun openVersions() {
        val name = intent.getStringExtra("series_name").orEmpty()
        QueryBuilder.loadAndShow(this, true, intent.getStringExtra("series_id").orEmpty(),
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
        val url = streamUrl("series", episodeId, extension)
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

    override fun onDestroy() {
        saveHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onMediaKey(keyCode: Int): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> findViewById<View>(R.id.btnPlayPause)?.performClick()
            KeyEvent.KEYCODE_MEDIA_NEXT -> findViewById<View>(R.id.btnPlaynext)?.performClick()
            else -> return super.onMediaKey(keyCode)
        }
        return true
    }

    // ---- controls -----------------------------------------------------------------------
    /** Restarts the 5 s countdown after which the controls hide. */
    fun resetHideTimer() = restartHideCountdown()

    fun updatePlayPauseIcon(focused: Boolean) = showPlayPauseIcon(focused)

    /** Lifts the subtitles above the bottom bar while the controls show. */
    fun positionSubtitleView(view: View) = liftSubtitles(view)

    /** Puts the focus halo around the focused option of the subtitle settings. */
    fun moveFocusHaloTo(view: View) = placeFocusHalo(view)

    // ---- resume point -------------------------------------------------------------------
    /**
     * Writes the playing episode into watchingEpisodes (one row per series) and its series into
     * watchingSeries, most recent first. An episode watched to its last 10 s is saved at 0.
     */
    override fun saveProgress(ended: Boolean) {
        if (!hasPlayer || !playbackState.started) return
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
}
