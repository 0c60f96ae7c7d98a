/*
 * Shared base for the two video-on-demand players. It inflates the subclass's layout, binds every
 * view once, and owns the ExoPlayerCore drawn into the PlayerView. Subclasses call
 * loadSubtitlePrefs before createExoPlayer so the SubtitleView starts with the saved preset and
 * size. Key presses go through dispatchKeyEvent, then onMediaKey, then either show the controls or
 * restart their 5 s hide countdown. One main-looper handler runs the one-second progress tick and
 * the hide task, and onDestroy clears it before releasing the player. Closing the subtitle
 * settings writes the preset and size to the "bt_player" preferences that loadSubtitlePrefs reads
 * back.
 */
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
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.CaptionStyleCompat
import androidx.media3.ui.PlayerView
import androidx.media3.ui.SubtitleView
import app.tv.ActionCallback
import app.tv.BaseActivity
import app.tv.ExoPlayerCore
import app.tv.IptvRepository
import app.tv.QueryBuilder
import app.tv.TaskRunner2
import com.Baydeck.Baytv.R
import java.util.Locale

// What the movie player (EPlayer) and the episode player (ESPlayer) share: views, controls, progress, track menu, subtitle settings.
abstract class VodPlayerActivity(
    /** The player's layout (both hold the same view ids). */
    private val layoutId: Int,
    /** The TaskRunner2 kind that lifts this player's subtitles (it casts to the player's own class). */
    private val liftTaskKind: Int,
) : BaseActivity() {

    companion object {
        /** The four subtitle presets: text colour and background, as the style runnable applies them. */
        private val STYLE_TEXT = intArrayOf(Color.WHITE, Color.WHITE, Color.YELLOW, Color.BLACK)
        /**
         * Index-aligned with STYLE_TEXT. Both styleOption and captionStyle clamp by
         * STYLE_TEXT.size only, so the two arrays must keep the same length.
         */
        private val STYLE_BACK = intArrayOf(Color.TRANSPARENT, Color.BLACK, Color.BLACK, Color.WHITE)

        /** Styles a preview "Aa" of subtitle preset [index]; a focused one is drawn slightly larger. */
        @JvmStatic
        fun styleOption(textView: TextView, index: Int, focused: Boolean) {
            // An out-of-range index is clamped rather than rejected: 7 becomes 3 (black on white)
            // and -1 becomes 0.
            val i = index.coerceIn(0, STYLE_TEXT.size - 1)
            textView.setTextColor(STYLE_TEXT[i])
            textView.setBackgroundColor(STYLE_BACK[i])
            // Only preset 0 gets a shadow, matching the drop-shadow edge in captionStyle, so the
            // preview looks like the real cues. Other presets clear the shadow, because a TextView
            // restyled from preset 0 would otherwise keep it.
            if (i == 0) textView.setShadowLayer(4f, 0f, 1f, Color.BLACK) else textView.setShadowLayer(0f, 0f, 0f, 0)
            val scale = if (focused) 1.1f else 1.0f
            textView.scaleX = scale
            textView.scaleY = scale
        }

        /** The SubtitleView of a PlayerView, or null when it has none. */
        @JvmStatic
        fun findSubtitleView(playerView: PlayerView): SubtitleView? =
            playerView.subtitleView ?: playerView.findViewById(androidx.media3.ui.R.id.exo_subtitles)

        /**
         * Used by restartHideCountdown, which both showControls and onUserActivity go through.
         */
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
    /** The track menu flag under the name the click listeners use. */
    var trackMenuVisible: Boolean
        get() = trackMenuOpen
        set(value) { trackMenuOpen = value }

    /**
     * Both the hide task and the progress tick are queued on this one handler. mainHandler returns
     * this same object, so removals through either name, and the clear in onDestroy, cover
     * everything posted.
     */
    @JvmField val controlsHandler = Handler(Looper.getMainLooper())
    val mainHandler: Handler get() = controlsHandler
    /**
     * Held in a field so removeCallbacks gets the very instance that was posted; a fresh lambda
     * each time would never match.
     */
    @JvmField val hideControlsTask = Runnable { hideControls() }
    /**
     * Reposts itself every second until removed. showControls removes it before posting, so only
     * one chain runs at a time.
     */
    private val progressTask = object : Runnable {
        override fun run() {
            updateProgress()
            controlsHandler.postDelayed(this, 1000L)
        }
    }

    val aspectRatioLabels = listOf("Original", "16:9", "4:3", "21:9")

    /** Fractional subtitle sizes (of the player height): small, normal, large. */
    val subtitleSizes = listOf(0.045f, 0.0533f, 0.065f)
    /**
     * Starts at the middle entry of subtitleSizes, the same as the default size row 1 read in
     * loadSubtitlePrefs.
     */
    @JvmField var subtitleSize = 0.0533f

    /** The chosen style preset, size row and pause-for-settings flag, kept in each player's own fields. */
    protected abstract var styleChoice: Int
    protected abstract var sizeChoice: Int
    protected abstract var resumeAfterSettings: Boolean

    /**
     * Guards player access from lifecycle and key callbacks that can run before createExoPlayer
     * has assigned the lateinit field.
     */
    protected val hasPlayer: Boolean get() = ::exoPlayer.isInitialized

    /** Writes the resume point; [ended] when the player reached the end. */
    abstract fun saveProgress(ended: Boolean = false)

    // ---- lifecycle ----------------------------------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the display awake for as long as this activity's window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(layoutId)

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
    }

    /**
     * Reads the saved subtitle preset (of [styleCount]) and size row; both players share them. The
     * preview line takes them at once, since the online cues (SubtitleOverlay) copy its style.
     */
    protected fun loadSubtitlePrefs(styleCount: Int) {
        val prefs = getSharedPreferences("bt_player", Context.MODE_PRIVATE)
        // Stored values are clamped, so a preference saved against a longer list cannot index out
        // of range.
        styleChoice = prefs.getInt("sub_style", 0).coerceIn(0, styleCount - 1)
        sizeChoice = prefs.getInt("sub_size", 1).coerceIn(0, subtitleSizes.size - 1)
        // For example, a stored sub_size of 5 is clamped to 2 and gives 0.065 of the player
        // height.
        subtitleSize = subtitleSizes[sizeChoice]
        updateSubtitlePreview(styleChoice, subtitleSize)
    }

    /** Creates the player in the PlayerView (without its own controller), subtitles in the chosen style. */
    protected fun createExoPlayer() {
        exoPlayer = ExoPlayerCore.create(this)
        // The built-in controller is turned off because this activity drives its own overlay,
        // bottom bar and key handling.
        playerView.useController = false
        playerView.player = exoPlayer
        findSubtitleView(playerView)?.let {
            // Styles and font sizes embedded in the stream are ignored, so the chosen preset and
            // fraction always decide how cues look.
            it.setApplyEmbeddedStyles(false)
            it.setApplyEmbeddedFontSizes(false)
            it.setFractionalTextSize(subtitleSize)
            it.setStyle(captionStyle(styleChoice))
        }
    }

    /** The playback events both players answer alike; each adds its own state handling. */
    protected open inner class PlayerEvents : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            refreshPlayPauseIcon()
        }

        /**
         * A toast in French or English, then the controls are shown so the user can act from the
         * remote.
         */
        override fun onPlayerError(error: PlaybackException) {
            Toast.makeText(this@VodPlayerActivity, localized("Lecture impossible", "Playback failed"), Toast.LENGTH_LONG).show()
            showControls()
        }
    }

    /** The versions button, before the subtitle settings button; [open] lists the versions. */
    protected fun addVersionsButton(open: () -> Unit) {
        // No versions button is added when the layout has no btnSettings to anchor it.
        val anchor = findViewById<View>(R.id.btnSettings) ?: return
        // Both callbacks go to QueryBuilder.addVersionsIcon. The first only moves focus back to
        // play/pause; the second runs [open].
        QueryBuilder.addVersionsIcon(this, anchor, object : ActionCallback {
            override fun invoke(): Any? {
                btnPlayPause.requestFocus()
                return null
            }
        }, object : ActionCallback {
            override fun invoke(): Any? {
                open()
                return null
            }
        })
    }

    /** The panel's media path of a stream: /{kind}/{user}/{pass}/{id}.{extension}. */
    protected fun streamUrl(kind: String, id: String, extension: String): String =
        "${IptvRepository.scheme}://${IptvRepository.host}:${IptvRepository.port}" +
            "${IptvRepository.basePath}/$kind/${IptvRepository.username}/${IptvRepository.password}/$id.$extension"

    override fun onPause() {
        super.onPause()
        // The resume point is saved even when no player was created; only the pause is guarded by
        // hasPlayer.
        saveProgress()
        if (hasPlayer) exoPlayer.pause()
    }

    override fun onDestroy() {
        // Pending hide and progress tasks are dropped first, so neither can touch the player after
        // it is released.
        controlsHandler.removeCallbacksAndMessages(null)
        if (hasPlayer) {
            saveProgress()
            // The view is detached from the player before release, so it no longer holds the
            // released player.
            playerView.player = null
            exoPlayer.release()
        }
        super.onDestroy()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only key-down events are handled, so each press counts once; key-up events go straight
        // to super.
        if (event.action == KeyEvent.ACTION_DOWN && hasPlayer) {
            // Media keys are consumed first, even while the controls are hidden.
            if (onMediaKey(event.keyCode)) return true
            // With the controls, menus and settings all hidden, the first press only shows the controls.
            if (!controlsVisible && !trackMenuOpen && !subtitleMenuOpen && event.keyCode != KeyEvent.KEYCODE_BACK) {
                // Focus goes to play/pause, so the next press acts on the controls. Back is
                // excluded above so it can leave the player directly.
                showControls()
                btnPlayPause.requestFocus()
                return true
            }
            // Any other press with something already shown keeps the controls up, then passes on
            // to super for normal focus moves.
            onUserActivity()
        }
        return super.dispatchKeyEvent(event)
    }

    /** The remote's media keys; true when [keyCode] was one. Each player adds play/pause (and next). */
    protected open fun onMediaKey(keyCode: Int): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_MEDIA_PLAY -> { exoPlayer.play(); refreshPlayPauseIcon() }
            KeyEvent.KEYCODE_MEDIA_PAUSE -> { exoPlayer.pause(); refreshPlayPauseIcon() }
            // Seeking reuses the on-screen seek buttons' click handlers, so the seek step is
            // defined there. Nothing happens if the layout lacks them.
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> findViewById<View>(R.id.btnSeekForward)?.performClick()
            KeyEvent.KEYCODE_MEDIA_REWIND -> findViewById<View>(R.id.btnSeekBack)?.performClick()
            else -> return false
        }
        return true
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
        // Remove-then-post keeps a repeated showControls from starting a second progress chain.
        controlsHandler.removeCallbacks(progressTask)
        controlsHandler.post(progressTask)
        // The subtitle lift is posted to the PlayerView rather than run here, so it runs on a
        // later turn of the main loop after these visibility changes.
        findSubtitleView(playerView)?.let { playerView.post(TaskRunner2(liftTaskKind, this, it)) }
        restartHideCountdown()
    }

    fun hideControls() {
        controlsVisible = false
        // Both tasks stop, so nothing ticks or fires a hide while the controls are gone.
        controlsHandler.removeCallbacks(hideControlsTask)
        controlsHandler.removeCallbacks(progressTask)
        overlayControls.visibility = View.GONE
        centerControls.visibility = View.GONE
        bottomBar.visibility = View.GONE
        txtTitle.visibility = View.GONE
        txtOption.visibility = View.GONE
        txtTime.visibility = View.GONE
        // The same lift task is posted after hiding, so the subtitles can drop back to the bottom.
        findSubtitleView(playerView)?.let { playerView.post(TaskRunner2(liftTaskKind, this, it)) }
    }

    /** Restarts the 5 s countdown after which the controls hide. */
    protected fun restartHideCountdown() {
        controlsHandler.removeCallbacks(hideControlsTask)
        // The hide task is only reposted while the controls are up; otherwise the call just
        // cancels it.
        if (controlsVisible) controlsHandler.postDelayed(hideControlsTask, HIDE_DELAY_MS)
    }

    /** A key press on a control: keeps the controls up for another 5 s. */
    fun onUserActivity() {
        if (controlsVisible) restartHideCountdown()
    }

    fun refreshPlayPauseIcon() = showPlayPauseIcon(btnPlayPause.hasFocus())

    protected fun showPlayPauseIcon(focused: Boolean) {
        if (!hasPlayer) return
        // After the end the play icon shows even if playWhenReady is still true, so a press reads
        // as "play again".
        val playing = exoPlayer.playWhenReady && exoPlayer.playbackState != Player.STATE_ENDED
        btnPlayPause.setImageResource(
            if (playing) (if (focused) R.drawable.ic_pause_focus else R.drawable.ic_pause_big)
            else (if (focused) R.drawable.ic_play_focus else R.drawable.ic_play)
        )
    }

    protected fun updateProgress() {
        if (!hasPlayer) return
        // Before the duration is known, the player reports a negative unset value; clamping it to
        // 0 sends the bar to 0 and the label to "--:--".
        val duration = exoPlayer.duration.coerceAtLeast(0L)
        val position = exoPlayer.currentPosition.coerceAtLeast(0L)
        progressBar.max = 1000
        // Progress is in tenths of a percent. For example, 30 min into 120 min gives 1 800 000 ×
        // 1000 / 7 200 000 = 250. The product is a Long, so it does not overflow.
        progressBar.progress = if (duration > 0) (position * 1000 / duration).toInt() else 0
        txtTime.text = formatTime(position)
        txtDuration.text = if (duration > 0) formatTime(duration) else "--:--"
    }

    private fun formatTime(ms: Long): String {
        val s = ms / 1000
        // 3 725 000 ms is 3725 s and gives "1:02:05"; 125 000 ms gives "02:05". Locale.US keeps
        // the digits ASCII.
        return if (s >= 3600) String.format(Locale.US, "%d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60)
        else String.format(Locale.US, "%02d:%02d", s / 60, s % 60)
    }

    /** Lifts the subtitles above the bottom bar while the controls show. */
    protected fun liftSubtitles(view: View) {
        // Bottom padding equals the bar's height while the controls show. It is 0 when they are
        // hidden or the bar has not been measured yet.
        val lift = if (controlsVisible && bottomBar.height > 0) bottomBar.height else 0
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, lift)
    }

    // ---- track menu ---------------------------------------------------------------------
    fun hideTrackMenu() = closeTrackMenu()

    fun closeTrackMenu() {
        trackMenuOpen = false
        layoutTrackMenu.visibility = View.GONE
        // Closing the menu brings the controls back with a fresh countdown and puts focus on
        // btnCc, if the layout has one.
        showControls()
        findViewById<View>(R.id.btnCc)?.requestFocus()
    }

    // ---- subtitle settings --------------------------------------------------------------
    /** Shows preset [styleIndex] at fractional size [size] on the preview line. */
    fun updateSubtitlePreview(styleIndex: Int, size: Float) {
        styleOption(txtSubtitlePreview, styleIndex, false)
        txtSubtitlePreview.scaleX = 1f
        txtSubtitlePreview.scaleY = 1f
        // Size is a fraction of the player height. Before layout the view height is 0, so the
        // screen height is used instead: 0.0533 × 1080 ≈ 57.6 px.
        val height = playerView.height.takeIf { it > 0 } ?: resources.displayMetrics.heightPixels
        txtSubtitlePreview.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * height)
    }

    fun closeSubtitleMenu() {
        subtitleMenuOpen = false
        layoutSubtitleSettings.visibility = View.GONE
        subsFocusHalo.visibility = View.GONE
        // The live subtitles become visible again and take the chosen preset and size.
        findSubtitleView(playerView)?.let {
            it.visibility = View.VISIBLE
            it.setStyle(captionStyle(styleChoice))
            it.setFractionalTextSize(subtitleSize)
        }
        // apply() writes asynchronously; loadSubtitlePrefs reads these same keys.
        getSharedPreferences("bt_player", Context.MODE_PRIVATE).edit()
            .putInt("sub_style", styleChoice).putInt("sub_size", sizeChoice).apply()
        // Playback resumes only if opening the settings paused it; the flag is cleared either way.
        if (resumeAfterSettings && hasPlayer) exoPlayer.play()
        resumeAfterSettings = false
        showControls()
        findViewById<View>(R.id.btnSettings)?.requestFocus()
    }

    /** Puts the focus halo around the focused option of the subtitle settings. */
    protected fun placeFocusHalo(view: View) {
        // Without a ViewGroup parent there is nothing to position against, so the halo is left as
        // it is.
        val root = subsFocusHalo.parent as? ViewGroup ?: return
        val target = IntArray(2)
        val origin = IntArray(2)
        view.getLocationInWindow(target)
        root.getLocationInWindow(origin)
        // Both positions are in window coordinates, so their difference places the halo relative
        // to its parent. For example, at density 2 the pad is 8 px; an option at x = 300 with the
        // parent at x = 100 gives translationX 192 and a width 16 px wider.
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
        // The arguments are text colour, background, a transparent window, edge type, black edge
        // colour and the default typeface. They use the same clamping and drop-shadow rule as
        // styleOption.
        return CaptionStyleCompat(STYLE_TEXT[i], STYLE_BACK[i], Color.TRANSPARENT,
            if (i == 0) CaptionStyleCompat.EDGE_TYPE_DROP_SHADOW else CaptionStyleCompat.EDGE_TYPE_NONE, Color.BLACK, null)
    }

    protected fun localized(fr: String, en: String): String {
        // The repository language wins, falling back to the device language when blank. Any code
        // starting with "fr", in any case, picks the French text; all others get English.
        val lang = IptvRepository.language.ifBlank { Locale.getDefault().language }
        return if (lang.lowercase(Locale.ROOT).startsWith("fr")) fr else en
    }
}
