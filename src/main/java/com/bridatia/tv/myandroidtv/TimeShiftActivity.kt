/*
 * Shows a replay screen for one channel: it reads the channel name and stream id from the
 * launching intent, fills a horizontal days list with EPG day groups, and plays a chosen program
 * through an ExoPlayer. The player URL is built from the repository's connection fields, the
 * program's shifted start time and its length in whole minutes. The preview PlayerView can sit in
 * a fullscreen host, where dispatchKeyEvent reveals a hidden control layer and runs a stepwise
 * seek that only previews positions until the key is released. Player callbacks, a main-thread
 * Handler and three Runnables share the seek, overlay and retry state, and onDestroy removes them
 * all before releasing the player.
 */
package com.bridatia.tv.myandroidtv

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView

import app.tv.BackPressDispatcher
import app.tv.BaseActivity
import app.tv.CenteredSnapHelper
import app.tv.DayAdapter
import app.tv.DaysLayoutChangeListener
import app.tv.DeferredAction2
import app.tv.EdgeToEdgeSetup
import app.tv.EpgGroup
import app.tv.EpgProgram
import app.tv.FocusHighlightListener
import app.tv.FocusStyleListener
import app.tv.IptvRepository
import app.tv.LiveCoroutineTask
import app.tv.PlayerFactory
import app.tv.PlayerStateListener
import app.tv.TimeShiftKeyListener
import app.tv.TitleCleaner
import app.tv.UiUtils

import com.Baydeck.Baytv.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.math.ceil
import kotlin.math.max

import kotlinx.coroutines.launch

class TimeShiftActivity : BaseActivity() {

    lateinit var btnBack: TextView
    lateinit var btnSearch: TextView
    lateinit var txtTopRightChannel: TextView
    lateinit var previewPlayer: PlayerView
    lateinit var layoutMainTimeshift: LinearLayout
    lateinit var txtSectionLabel: TextView
    lateinit var txtProgramTitle: TextView
    lateinit var txtProgramDateTime: TextView
    lateinit var txtProgramDuration: TextView
    lateinit var txtProgramHint: TextView
    lateinit var rvDays: RecyclerView
    lateinit var fullscreenContainerView: FrameLayout
    lateinit var fullscreenPlayerHost: FrameLayout
    lateinit var fullscreenCenterControls: LinearLayout
    lateinit var btnPlayPauseFullscreen: LinearLayout
    lateinit var imgPlayPauseFullscreen: ImageView
    lateinit var fullscreenBottomBar: LinearLayout
    lateinit var progressBarFullscreen: GlowProgressBar
    lateinit var txtCurrentTimeFullscreen: TextView
    lateinit var txtDurationFullscreen: TextView
    lateinit var imgProgressOverlay: View

    /**
     * Created in onCreate and set to null in onDestroy, so every use goes through a null check.
     */
    @JvmField var player: ExoPlayer? = null

    /**
     * The program last picked by selectDefaultProgram; bindProgram compares against it to choose
     * the section label, and retryRunnable and onResume replay it.
     */
    var selectedProgram: EpgProgram? = null
    var channelName: String = ""
    var streamId: String = ""
    var streamIcon: String = ""

    /**
     * Day groups shared by reference with dayAdapter, so it must be notified after any change, as
     * showEmptyState and scheduleDaysRefresh do.
     */
    val days: ArrayList<EpgGroup> = arrayListOf()
    lateinit var dayAdapter: DayAdapter
    val highlightColor = Color.parseColor("#FFB400")

    /**
     * onPlayerError schedules a retry only when this holds a non-empty value.
     */
    var lastPlayedUrl: String? = null
    @JvmField var fullscreenActive = false
    var controlsVisible = false

    /**
     * exitFullscreen reattaches previewPlayer to this parent; an index of -1, or any index outside
     * 0..childCount, makes it append at the end instead.
     */
    var originalParent: ViewGroup? = null
    var originalChildIndex: Int = -1
    var originalLayoutParams: ViewGroup.LayoutParams? = null

    /**
     * Requested positions that selectDefaultProgram clamps into the current days and programs
     * before using them.
     */
    var selectedDayIndex = 0
    var selectedProgramIndex = 0

    lateinit var backCallback: BackPressDispatcher

    /**
     * Every Runnable below is posted here, so all seek, overlay and retry work runs on the main
     * thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Seek direction, -1 or 1, with 0 meaning no seek; seekStartPosition holds the previewed
     * position rather than the player's real one while seeking is true.
     */
    var pendingSeekStep = 0
    var seekStartPosition = 0L
    var wasPlayingBeforeSeek = false
    val menuTimeoutMs = 15000L
    val replayWindowMinutes = 120L
    val overlayHideDelayMs = 5000L
    var seeking = false
    var resumePending = false

    /**
     * Replays the selected program only while fullscreen is still active and a program exists;
     * leaving fullscreen or destroying the screen removes pending retries.
     */
    val retryRunnable = Runnable {
        if (!fullscreenActive) return@Runnable
        startReplay(selectedProgram ?: return@Runnable)
    }

    /**
     * Fades only the progress overlay out over 200 ms and then sets it GONE with alpha 0, so
     * showFullscreenControls always starts from a known state.
     */
    val hideOverlayRunnable = Runnable {
        imgProgressOverlay.animate()
            .alpha(0f)
            .setDuration(200L)
            .withEndAction {
                imgProgressOverlay.visibility = View.GONE
                imgProgressOverlay.alpha = 0f
            }
    }

    /**
     * Advances the previewed seek position by 30 seconds per tick in pendingSeekStep's direction
     * without moving the player; stopSeek(true) applies the final value. It ends the seek when
     * playback has ended or the step was cleared.
     */
    val seekTickRunnable = object : Runnable {
        override fun run() {
            val p = player ?: return
            if (p.playbackState == Player.STATE_ENDED) {
                stopSeek(false)
                return
            }
            if (pendingSeekStep == 0) {
                stopSeek(false)
                return
            }
            // An unknown or non-positive duration becomes 0, which pins every previewed position
            // to 0.
            val maxDur = p.duration.takeIf { it > 0 } ?: 0L
            // Example: seekStartPosition 60_000 with step 1 gives 90_000, and with step -1 gives
            // 30_000; a duration of 75_000 would clamp the first result to 75_000.
            val newPos = (seekStartPosition + (pendingSeekStep * 30_000L)).coerceIn(0L, maxDur)
            seekStartPosition = newPos
            progressBarFullscreen.setProgress(newPos.toFloat())
            txtCurrentTimeFullscreen.text = formatDuration(newPos)
            txtDurationFullscreen.text = formatDuration(maxDur)
            progressBarFullscreen.invalidate()
            // The tick reschedules itself every 300 ms (TimeShifPlayer's scrub pace), so a held
            // key keeps stepping until it is released.
            mainHandler.postDelayed(this, 300L)
        }
    }

    /**
     * Keeps the play/pause icon and progress bar in step with the player and schedules a retry on
     * playback errors.
     */
    val playerListener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            updatePlayPauseIcon()
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            updatePlayPauseIcon()
            updateProgressBar()
        }

        // Waits 3 seconds before retryRunnable restarts the selected program.
        override fun onPlayerError(error: PlaybackException) {
            if (lastPlayedUrl.isNullOrEmpty()) return
            mainHandler.postDelayed(retryRunnable, 3000L)
        }
    }

    /**
     * exitFullscreen's mirror: records previewPlayer's parent, index and layout params, moves it into
     * the fullscreen host and hides the list; the first key then reveals the controls.
     */
    fun enterFullscreen() {
        if (fullscreenActive) return
        val parent = previewPlayer.parent as ViewGroup
        originalParent = parent
        originalChildIndex = parent.indexOfChild(previewPlayer)
        originalLayoutParams = previewPlayer.layoutParams
        parent.removeView(previewPlayer)
        fullscreenPlayerHost.addView(previewPlayer, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        fullscreenContainerView.visibility = View.VISIBLE
        layoutMainTimeshift.visibility = View.GONE
        fullscreenActive = true
    }

    /**
     * Moves previewPlayer from the fullscreen host back into its recorded parent, cancels retry,
     * seek and overlay timers, hides every fullscreen layer and returns focus to the days list.
     * Calling it when not in fullscreen does nothing.
     */
    fun exitFullscreen() {
        if (!fullscreenActive) return
        fullscreenPlayerHost.removeView(previewPlayer)
        originalParent?.let { parent ->
            val index = if (originalChildIndex in 0..parent.childCount) originalChildIndex else parent.childCount
            val params = originalLayoutParams ?: ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            parent.addView(previewPlayer, index, params)
        }
        mainHandler.removeCallbacks(retryRunnable)
        stopSeek(false)
        mainHandler.removeCallbacks(hideOverlayRunnable)
        fullscreenContainerView.visibility = View.GONE
        fullscreenCenterControls.visibility = View.GONE
        fullscreenBottomBar.visibility = View.GONE
        imgProgressOverlay.visibility = View.GONE
        imgProgressOverlay.alpha = 0f
        layoutMainTimeshift.visibility = View.VISIBLE
        fullscreenActive = false
        controlsVisible = false
        // Rebinding after fullscreenActive is cleared swaps the fullscreen hint text for the list
        // hint.
        selectedProgram?.let { bindProgram(it) }
        // Focus goes back to the selected broadcast, not to the cell the window picks as the list
        // shows again (that cell selects nothing, see DayAdapter).
        rvDays.post { selectDefaultProgram() }
    }

    /**
     * Outside fullscreen every key goes straight to the default dispatch. In fullscreen, a
     * navigation or OK press first reveals hidden controls and is consumed; once controls are
     * shown, each press restarts their hide timer. Left and right on a focused progress bar start
     * a seek on press and commit it on release.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (fullscreenActive) {
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (event.keyCode) {
                    KeyEvent.KEYCODE_DPAD_CENTER,
                    KeyEvent.KEYCODE_ENTER,
                    KeyEvent.KEYCODE_NUMPAD_ENTER,
                    KeyEvent.KEYCODE_DPAD_UP,
                    KeyEvent.KEYCODE_DPAD_DOWN,
                    KeyEvent.KEYCODE_DPAD_LEFT,
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        // The first key press only reveals the hidden controls
                        if (!controlsVisible) {
                            showFullscreenControls()
                            btnPlayPauseFullscreen.requestFocus()
                            return true
                        }
                        showFullscreenControls()
                    }
                }
            }

            // Repeated ACTION_DOWN events from a held key call seekBy with the same step, which
            // seekBy ignores while that seek is running.
            if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (progressBarFullscreen.hasFocus()) {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        seekBy(-1)
                        return true
                    } else if (event.action == KeyEvent.ACTION_UP) {
                        stopSeek(true)
                        return true
                    }
                }
            } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (progressBarFullscreen.hasFocus()) {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        seekBy(1)
                        return true
                    } else if (event.action == KeyEvent.ACTION_UP) {
                        stopSeek(true)
                        return true
                    }
                }
            }

            // Up, down or OK cancels any running seek without applying it, then the event still
            // reaches the normal dispatch.
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (event.keyCode) {
                    KeyEvent.KEYCODE_DPAD_UP,
                    KeyEvent.KEYCODE_DPAD_DOWN,
                    KeyEvent.KEYCODE_DPAD_CENTER,
                    KeyEvent.KEYCODE_ENTER,
                    KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                        stopSeek(false)
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Wires views and listeners, creates the player, plays an optional replay_url extra at once,
     * sets up the days list and then starts loading EPG data for the cleaned stream id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeSetup.enable(this)
        setContentView(R.layout.activity_time_shift)
        channelName = intent.getStringExtra("name") ?: ""
        streamId = intent.getStringExtra("stream_id") ?: ""
        streamIcon = intent.getStringExtra("stream_icon") ?: ""

        btnBack = findViewById(R.id.btn_back_channels)
        btnSearch = findViewById(R.id.btn_search_timeshift)
        txtTopRightChannel = findViewById(R.id.txt_top_right_channel)
        previewPlayer = findViewById(R.id.player_preview_timeshift)
        val previewContainer = findViewById<FrameLayout>(R.id.player_preview_container)
        layoutMainTimeshift = findViewById(R.id.layout_main_timeshift)
        txtSectionLabel = findViewById(R.id.txt_section_label)
        txtProgramTitle = findViewById(R.id.txt_program_title)
        txtProgramDateTime = findViewById(R.id.txt_program_datetime)
        txtProgramDuration = findViewById(R.id.txt_program_duration)
        txtProgramHint = findViewById(R.id.txt_program_hint)
        rvDays = findViewById(R.id.rv_timeshift_days)
        fullscreenContainerView = findViewById(R.id.fullscreen_container)
        fullscreenPlayerHost = findViewById(R.id.fullscreen_player_host)
        fullscreenCenterControls = findViewById(R.id.fullscreen_center_controls)
        btnPlayPauseFullscreen = findViewById(R.id.btn_play_pause_fullscreen)
        imgPlayPauseFullscreen = findViewById(R.id.img_play_pause_fullscreen)
        fullscreenBottomBar = findViewById(R.id.fullscreen_bottom_bar)
        progressBarFullscreen = findViewById(R.id.progress_bar_fullscreen)
        txtCurrentTimeFullscreen = findViewById(R.id.txt_current_time_fullscreen)
        txtDurationFullscreen = findViewById(R.id.txt_duration_fullscreen)
        imgProgressOverlay = findViewById(R.id.img_progress_overlay)

        backCallback = BackPressDispatcher(15, this)
        onBackPressedDispatcher.addCallback(this, backCallback)

        val parts = TitleCleaner.cleanTitle(channelName)
        txtTopRightChannel.text = "Replay  ·  " + parts.name + if (parts.quality.isNotEmpty()) "  " + parts.quality else ""
        btnBack.setOnClickListener {
            startActivity(Intent(this, ChannelsActivity::class.java))
            finish()
        }
        btnSearch.setOnClickListener {
            // The search over this channel's replays: SearchTimeshiftActivity reads them as replay_items_json.
            val items = org.json.JSONArray()
            for (p in days.flatMap { it.programs }) items.put(org.json.JSONObject().put("title", p.title).put("description", p.description)
                .put("start", p.startTime).put("end", p.endTime).put("durationLabel", p.durationText).put("startTime", p.start.time).put("endTime", p.end.time))
            startActivity(Intent(this, SearchTimeshiftActivity::class.java).putExtra("replay_items_json", items.toString())
                .putExtra("name", channelName).putExtra("stream_icon", streamIcon).putExtra("stream_id", streamId))
        }
        btnBack.onFocusChangeListener = app.tv.FocusStyleListener2(17)
        btnSearch.onFocusChangeListener = app.tv.FocusStyleListener2(18)
        btnBack.setOnKeyListener(TimeShiftKeyListener(this, 3))
        btnSearch.setOnKeyListener(TimeShiftKeyListener(this, 0))
        btnBack.requestFocus()

        // playerListener must be attached before any media is set so the first state changes
        // update the icon and progress bar.
        player = PlayerFactory.create(this).apply {
            addListener(playerListener)
        }
        player?.let { p -> p.addListener(PlayerStateListener(p, HashSet(), this)) }
        previewPlayer.player = player
        previewPlayer.useController = false
        previewPlayer.setShutterBackgroundColor(Color.BLACK)

        // A non-blank replay_url extra starts playback before any EPG data exists.
        val playUrl = intent.getStringExtra("replay_url") ?: ""
        if (playUrl.isNotBlank()) {
            player?.setMediaItem(MediaItem.fromUri(playUrl))
            player?.prepare()
            player?.playWhenReady = true
        }

        fullscreenContainerView.visibility = View.GONE
        fullscreenCenterControls.visibility = View.GONE
        fullscreenBottomBar.visibility = View.GONE
        imgProgressOverlay.visibility = View.GONE
        imgProgressOverlay.alpha = 0f
        btnPlayPauseFullscreen.setOnClickListener {
            player?.let { if (it.isPlaying) it.pause() else it.play() }
            updatePlayPauseIcon()
        }
        btnPlayPauseFullscreen.onFocusChangeListener = FocusHighlightListener(11, this)
        btnPlayPauseFullscreen.setOnKeyListener(TimeShiftKeyListener(this, 1))
        progressBarFullscreen.setOnKeyListener(TimeShiftKeyListener(this, 2))

        rvDays.layoutManager = TimeShiftLayoutManager(1)
        rvDays.addOnLayoutChangeListener(DaysLayoutChangeListener(3))
        val snapHelper = CenteredSnapHelper(1)
        snapHelper.attachToRecyclerView(rvDays)
        rvDays.itemAnimator = null
        rvDays.setHasFixedSize(false)
        rvDays.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS)
        rvDays.isFocusable = false
        rvDays.isFocusableInTouchMode = false

        // Both callbacks return false and do nothing while fullscreen or a seek is active;
        // otherwise they reselect the default program, and the first also starts its replay.
        dayAdapter = DayAdapter(this, days, {
            if (fullscreenActive || seeking) false else {
                selectDefaultProgram()
                selectedProgram?.let { startReplay(it) }
                true
            }
        }, {
            if (fullscreenActive || seeking) false else {
                selectDefaultProgram()
                true
            }
        })
        rvDays.adapter = dayAdapter

        // Drops everything after the first dot, so "123.ts" becomes "123"; the same cleaning is
        // repeated in startReplay.
        val id = streamId.trim().substringBefore(".")
        if (id.isBlank()) {
            showEmptyState("Aucun stream_id")
            return
        }
        // Runs on lifecycleScope, so the load is cancelled when the activity is destroyed.
        lifecycleScope.launch(block = LiveCoroutineTask(this, id, null, 15))
    }

    /**
     * Fills the info panel for a program: the section label says it is playing only when it is the
     * selected program, and texts switch to French when the repository language, or the device
     * language if it is blank, starts with "fr".
     */
    fun bindProgram(program: EpgProgram) {
        val isSelected = selectedProgram == program
        val sectionTxt = if (isSelected) {
            if (IptvRepository.language.ifBlank { Locale.getDefault().language }.lowercase(Locale.ROOT).startsWith("fr")) "EN COURS DE LECTURE" else "NOW PLAYING"
        } else "REPLAY"
        txtSectionLabel.text = sectionTxt
        txtProgramTitle.text = program.title
        val dayLabel = formatDayLabel(program.start)
        txtProgramDateTime.text = "$dayLabel  ·  ${program.timeRange}  ·  ${program.durationText}"

        // Each group of days is one show (AsyncLoadTask groups the broadcasts by title), so this counts shows.
        val programsCount = days.size
        // Finds the group holding this exact instance by identity, not equality; a program not
        // found in any group counts as one broadcast and gets an empty label.
        val day = days.firstNotNullOfOrNull { group -> group.programs.find { it === program }?.let { group } }
        val broadcastCount = if (day != null) day.programs.size else 1
        val broadcastLabel = if (broadcastCount > 1) {
            if (IptvRepository.language.ifBlank { Locale.getDefault().language }.lowercase(Locale.ROOT).startsWith("fr")) "$broadcastCount diffusions" else "$broadcastCount broadcasts"
        } else ""
        txtProgramDuration.text = broadcastLabel
        // A non-blank description wins; otherwise the hint depends on whether fullscreen is
        // active.
        txtProgramHint.text = if (program.description.isNotBlank()) program.description else if (fullscreenActive) {
            if (IptvRepository.language.ifBlank { Locale.getDefault().language }.lowercase(Locale.ROOT).startsWith("fr")) "Retour pour quitter le plein écran" else "Back to leave fullscreen"
        } else {
            if (IptvRepository.language.ifBlank { Locale.getDefault().language }.lowercase(Locale.ROOT).startsWith("fr")) "OK : lecture · 2e OK : plein écran" else "OK: play · OK again: fullscreen"
        }
        val parts = TitleCleaner.cleanTitle(channelName)
        val quality = if (parts.quality.isNotEmpty()) " " + parts.quality else ""
        txtTopRightChannel.text = "Replay  ·  " + parts.name + quality + "  ·  " + programsCount + " " + if (IptvRepository.language.ifBlank { Locale.getDefault().language }.lowercase(Locale.ROOT).startsWith("fr")) "émissions" else "shows"
    }

    /**
     * Builds a timeshift URL for the program and hands it to the player; a blank stream id only
     * shows a toast. Errors thrown while setting up playback are logged and shown as a toast
     * instead of propagating.
     */
    fun startReplay(program: EpgProgram) {
        val id = streamId.trim().substringBefore(".")
        if (id.isBlank()) {
            Toast.makeText(this, "Stream ID introuvable", Toast.LENGTH_SHORT).show()
            return
        }
        // Example: a 20:00 to 20:45:30 program lasts 2730 s, 45.5 minutes, rounded up to 46.
        val durationSeconds = (program.end.time - program.start.time) / 1000L
        // A negative span is treated as 0, and max keeps at least 1 minute, so the URL never
        // carries 0 minutes.
        val minutes = max(1, ceil((if (durationSeconds < 0L) 0L else durationSeconds) / 60.0).toInt())
        val programStart = program.start
        // Start time is shifted by the configured offset before it goes into the URL
        val adjustedStart = Date(programStart.time + UiUtils.timeOffsetMs)
        // Formatted with Locale.US so the digits and separators do not depend on the device
        // locale.
        val startStr = SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US).format(adjustedStart)
        val replayUrl = IptvRepository.scheme + "://" + IptvRepository.host + ":" + IptvRepository.port + IptvRepository.basePath + "/timeshift/" + IptvRepository.username + "/" + IptvRepository.password + "/" + minutes + "/" + startStr + "/" + id + ".ts"
        lastPlayedUrl = replayUrl
        try {
            player?.setMediaItem(MediaItem.fromUri(replayUrl))
            player?.prepare()
            player?.playWhenReady = true
            bindProgram(program)
            updatePlayPauseIcon()
            updateProgressBar()
        } catch (e: Exception) {
            Log.e("TIMESHIFT_PLAY", "Erreur lecture replay: ${e.message}", e)
            Toast.makeText(this, "Erreur lecture replay", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Clamps the stored day and program indexes, selects and binds that program, and scrolls the
     * days list to it. Example: selectedDayIndex 5 with 3 days becomes 2. With no days it does
     * nothing; a day without programs only schedules an adapter refresh and keeps the old
     * selection.
     */
    fun selectDefaultProgram() {
        if (days.isEmpty()) return
        val dayIndex = selectedDayIndex.coerceIn(0, days.lastIndex)
        val day = days[dayIndex]
        val programs = day.programs
        if (programs.isEmpty()) {
            scheduleDaysRefresh()
            return
        }
        val programIndex = selectedProgramIndex.coerceIn(0, programs.lastIndex)
        val program = programs[programIndex]
        selectedProgram = program
        selectedDayIndex = dayIndex
        selectedProgramIndex = programIndex
        bindProgram(program)
        rvDays.scrollToPosition(dayIndex)
        // Posted so it runs after the scroll above has been laid out.
        rvDays.post(DeferredAction2(this, dayIndex, programIndex, 1))
    }

    /**
     * Posting moves the full adapter refresh out of the current callback, which may be running
     * inside a RecyclerView layout or scroll.
     */
    fun scheduleDaysRefresh() {
        rvDays.post {
            dayAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Starts a stepwise seek from the player's current position in the given direction, pausing
     * playback and remembering whether it was playing so stopSeek can resume it.
     */
    fun seekBy(step: Int) {
        // Ignores key repeats in the same direction; a change of direction cancels the old seek
        // uncommitted and starts a new one from the real position.
        if (seeking && pendingSeekStep == step) return
        stopSeek(false)
        val p = player ?: return
        pendingSeekStep = step
        seekStartPosition = p.currentPosition
        seeking = true
        wasPlayingBeforeSeek = p.isPlaying
        if (p.isPlaying) p.pause()
        mainHandler.removeCallbacks(seekTickRunnable)
        mainHandler.post(seekTickRunnable)
    }

    /**
     * Cancels the tick and, when commit is true and a seek was running, jumps the player to the
     * previewed position and resumes if it was playing before. State is reset either way.
     */
    fun stopSeek(commit: Boolean) {
        mainHandler.removeCallbacks(seekTickRunnable)
        val p = player
        if (commit && seeking && p != null) {
            p.seekTo(seekStartPosition)
            if (wasPlayingBeforeSeek) p.play()
        }
        pendingSeekStep = 0
        seekStartPosition = 0L
        seeking = false
        wasPlayingBeforeSeek = false
        // Runs after seeking is cleared so the bar snaps back to the player's real position.
        updateProgressBar()
    }

    /**
     * Shows both control layers and the progress overlay at full opacity, cancelling any running
     * fade first, and restarts the 5-second timer that fades the overlay.
     */
    fun showFullscreenControls() {
        controlsVisible = true
        fullscreenCenterControls.animate().cancel()
        fullscreenBottomBar.animate().cancel()
        imgProgressOverlay.animate().cancel()
        fullscreenCenterControls.visibility = View.VISIBLE
        fullscreenCenterControls.alpha = 1.0f
        fullscreenBottomBar.visibility = View.VISIBLE
        fullscreenBottomBar.alpha = 1.0f
        imgProgressOverlay.visibility = View.VISIBLE
        imgProgressOverlay.alpha = 1.0f
        mainHandler.removeCallbacks(hideOverlayRunnable)
        mainHandler.postDelayed(hideOverlayRunnable, overlayHideDelayMs)
    }

    /**
     * Skipped while seeking so the previewed position drawn by seekTickRunnable is not
     * overwritten; an unknown duration is shown as 0.
     */
    fun updateProgressBar() {
        if (seeking) return
        val p = player ?: return
        val dur = if (p.duration > 0L) p.duration else 0L
        val pos = p.currentPosition
        progressBarFullscreen.setMax(dur.toFloat())
        progressBarFullscreen.setProgress(pos.toFloat())
        txtCurrentTimeFullscreen.text = formatDuration(pos)
        txtDurationFullscreen.text = formatDuration(dur)
    }

    /**
     * Picks one of four icons from the playing state and whether the play/pause button holds
     * focus.
     */
    fun updatePlayPauseIcon() {
        val isFocused = btnPlayPauseFullscreen.hasFocus()
        val isPlaying = player?.isPlaying == true
        val iconRes = when {
            isPlaying && isFocused -> R.drawable.ic_pause_focus
            isPlaying && !isFocused -> R.drawable.ic_pause_big
            !isPlaying && isFocused -> R.drawable.ic_play_focus
            else -> R.drawable.ic_play
        }
        imgPlayPauseFullscreen.setImageResource(iconRes)
    }

    /**
     * Empties the days list and replaces the program panel with a single message.
     */
    fun showEmptyState(message: String) {
        days.clear()
        dayAdapter.notifyDataSetChanged()
        txtSectionLabel.text = "REPLAY"
        txtSectionLabel.setTextColor(highlightColor)
        txtProgramTitle.text = message
        txtProgramDateTime.text = ""
        txtProgramDuration.text = ""
        txtProgramHint.text = ""
    }

    // The names LiveCoroutineTask's replay load (task 15) uses for the days and the program steps.
    val replayDays: ArrayList<EpgGroup> get() = days
    fun showProgramDetails(program: EpgProgram) = bindProgram(program)
    fun loadProgram(program: EpgProgram) = startReplay(program)
    fun showMessage(message: String) = showEmptyState(message)
    // TimeShiftKeyListener's names: fullscreen keys keep the controls up and refresh the play/pause
    // button; Down from the top buttons goes to the days list unless disabled.
    fun keepControlsVisible() = showFullscreenControls()
    fun refreshPlayPauseButton() = updatePlayPauseIcon()
    fun moveFocusToContent() { rvDays.post { rvDays.requestFocus() } }
    @JvmField var downNavigationDisabled = false
    // PlayerListener's names (kinds above 5): a player event refreshes the play/pause icon, then the bar.
    fun refreshPlaybackUi() = updatePlayPauseIcon()
    fun refreshTimeline() = updateProgressBar()

    /**
     * Timers and the seek are stopped while the player still exists, the view is detached, and
     * only then is the player released.
     */
    override fun onDestroy() {
        mainHandler.removeCallbacks(retryRunnable)
        stopSeek(false)
        mainHandler.removeCallbacks(hideOverlayRunnable)
        player?.removeListener(playerListener)
        previewPlayer.player = null
        player?.release()
        player = null
        super.onDestroy()
    }

    /**
     * A pending resume replays the selected program, or, when none is selected, just resumes the
     * player.
     */
    override fun onResume() {
        super.onResume()
        if (resumePending) {
            resumePending = false
            selectedProgram?.let { startReplay(it) } ?: player?.play()
        }
        // Posted so the days list has been laid out before the default program is selected and
        // scrolled to.
        rvDays.post { selectDefaultProgram() }
    }

    companion object {
        const val DEFAULT_MODE = 0

        /**
         * Example: 3_725_000 ms is 3725 s, giving "01:02:05"; 65_000 ms gives "01:05"; zero or
         * negative gives "00:00".
         */
        fun formatDuration(ms: Long): String {
            if (ms <= 0L) return "00:00"
            val totalSeconds = ms / 1000L
            val h = totalSeconds / 3600L
            val m = ((totalSeconds % 3600L) / 60L)
            val s = totalSeconds % 60L
            return if (h > 0L) String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s)
            else String.format(Locale.getDefault(), "%02d:%02d", m, s)
        }

        /**
         * Formats a date as weekday, day and month in French and capitalises the first letter.
         */
        fun formatDayHeader(date: Date): String {
            val locale = Locale.FRENCH
            var s = SimpleDateFormat("EEEE dd MMMM", locale).format(date)
            if (s.isNotEmpty()) {
                val first = s[0]
                val first2 = if (first.isLowerCase()) first.titlecase(locale) else first.toString()
                s = first2 + s.substring(1)
            }
            return s
        }

        /**
         * Returns a localized word for the same day as now, another for one field-6 step before
         * it, and otherwise a short weekday, day and month in the chosen language.
         */
        fun formatDayLabel(date: Date): String {
            val today = Calendar.getInstance()
            val target = Calendar.getInstance().apply { time = date }
            if (isSameDay(today, target)) return if (IptvRepository.language.ifBlank { Locale.getDefault().language }.lowercase(Locale.ROOT).startsWith("fr")) "Aujourd'hui" else "Today"
            // Works on a clone so today itself is left unchanged for the comparison above.
            val yesterday = (today.clone() as Calendar).apply { add(6, -1) }
            if (isSameDay(yesterday, target)) return if (IptvRepository.language.ifBlank { Locale.getDefault().language }.lowercase(Locale.ROOT).startsWith("fr")) "Hier" else "Yesterday"
            val locale = if (IptvRepository.language.ifBlank { Locale.getDefault().language }.lowercase(Locale.ROOT).startsWith("fr")) Locale.FRENCH else Locale.ENGLISH
            return SimpleDateFormat("EEE d MMM", locale).format(date)
        }

        /**
         * Two calendars match when fields 1 and 6 are equal on both.
         */
        fun isSameDay(left: Calendar, right: Calendar): Boolean = left.get(1) == right.get(1) && left.get(6) == right.get(6)

        /**
         * Truncates toward zero; 10 dp at density 1.5 gives 15.
         */
        fun dpToPx(activity: TimeShiftActivity, dp: Int): Int = (dp * activity.resources.displayMetrics.density).toInt()

        /**
         * Returns the decoded text trimmed, falling back to the trimmed input when decoding fails
         * or yields only whitespace; null or blank input gives an empty string.
         */
        fun decodeBase64(value: String?): String {
            val clean = (value ?: "").trim()
            if (clean.isBlank()) return ""
            return try {
                val decoded = Base64.decode(clean, 0)
                String(decoded, Charsets.UTF_8).trim().ifBlank { clean }
            } catch (e: Exception) {
                clean
            }
        }

        fun parseDate(value: String?): Date? {
            val raw = (value ?: "").trim()
            if (raw.isBlank()) return null
            // Patterns are tried in order and the first that parses wins; all of them fail, or
            // blank input, gives null.
            val formats = listOf("yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd'T'HH:mm:ss")
            for (fmt in formats) {
                try {
                    // Lenient parsing accepts out-of-range fields by rolling them over instead of
                    // rejecting them.
                    return SimpleDateFormat(fmt, Locale.US).apply { isLenient = true }.parse(raw)
                } catch (_: Exception) { }
            }
            return null
        }
    }
}
