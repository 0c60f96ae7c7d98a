package app.tv

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.media3.common.MediaItem

// Live's picture-in-picture window: a small frame over the screen's bottom-right corner with its
// own player (or, where the device cannot decode two videos, a snapshot of the channel).
class PipController(@JvmField val activity: Activity) {
    @JvmField val context: Context = activity
    @JvmField val handler = Handler(Looper.getMainLooper())

    /** True from createWindow until the window is closed. */
    @JvmField var active: Boolean = false
    @JvmField var isShowing: Boolean = false
    /** Set when the window holds a still picture instead of a player (one decoder only). */
    @JvmField var snapshotShown: Boolean = false

    /** The PiP's own player, set by the caller after createWindow. */
    @JvmField var player: ExoPlayerCore? = null
    /** The URL played first (the chosen variant) and the one to fall back to ("" for none). */
    @JvmField var streamUrl: String = ""
    @JvmField var fallbackUrl: String = ""
    /** Retries used since the last ready state (PlayerListener allows three). */
    @JvmField var retryCount: Int = 0
    /** The URL playing now, and the next one to try when it fails ("" when none is left). */
    @JvmField var lastMessage: String = ""
    @JvmField var pendingMessage: String = ""

    /** The stream id shown in the window ("" when closed). */
    var channelId: String = ""
        private set
    private var channelName: String = ""
    private var window: FrameLayout? = null
    private var messageView: TextView? = null
    private var hintView: TextView? = null

    val isActive: Boolean get() = active

    /** A snapshot window cannot live beside a new main channel: it closes instead of muting. */
    val exclusive: Boolean get() = snapshotShown

    private fun dp(v: Int): Int = (v * context.resources.displayMetrics.density).toInt()

    /**
     * Builds the window for channel [id] in the activity's content frame and returns it (the
     * caller puts the video or the snapshot at index 0), or null when there is no frame to hold it.
     */
    fun createWindow(id: String, name: String): ViewGroup? {
        val root = activity.findViewById<View?>(android.R.id.content) as? ViewGroup ?: return null
        val frame = FrameLayout(context)
        frame.background = GradientDrawable().apply {
            setColor(Color.BLACK)
            setStroke(dp(2), Color.parseColor("#FFB400"))
            cornerRadius = dp(8).toFloat()
        }
        frame.setPadding(dp(2), dp(2), dp(2), dp(2))
        frame.clipToOutline = true
        frame.elevation = dp(12).toFloat()
        val label = TextView(context).apply {
            text = name
            setTextColor(Color.WHITE)
            textSize = 12f
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            setBackgroundColor(Color.parseColor("#99000000"))
            setPadding(dp(6), dp(2), dp(6), dp(2))
        }
        frame.addView(label, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
        val message = TextView(context).apply {
            setTextColor(Color.WHITE)
            textSize = 12f
            gravity = Gravity.CENTER
            visibility = View.GONE
        }
        frame.addView(message, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        val hint = TextView(context).apply {
            setTextColor(Color.parseColor("#FFB400"))
            textSize = 11f
            gravity = Gravity.CENTER
            setBackgroundColor(Color.parseColor("#99000000"))
            visibility = View.GONE
        }
        frame.addView(hint, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        val lp = FrameLayout.LayoutParams(dp(320), dp(180), Gravity.BOTTOM or Gravity.END)
        lp.setMargins(dp(24), dp(24), dp(24), dp(24))
        root.addView(frame, lp)
        window = frame
        messageView = message
        hintView = hint
        channelId = id
        channelName = name
        active = true
        isShowing = true
        return frame
    }

    /** Starts the PiP player on streamUrl, keeping fallbackUrl as the next URL to try. */
    fun start() {
        retryCount = 0
        lastMessage = streamUrl
        pendingMessage = if (fallbackUrl != streamUrl) fallbackUrl else ""
        refreshState()
    }

    /** (Re)plays the current URL in the PiP player: the first start, a retry or the fallback. */
    fun refreshState() {
        val p = player ?: return
        if (!active || lastMessage.isEmpty()) return
        p.stop()
        p.setMediaItem(MediaItem.fromUri(lastMessage))
        p.prepare()
        p.playWhenReady = true
    }

    /** Shows a status line over the window; "" hides it. */
    fun showMessage(text: String) {
        val view = messageView ?: return
        view.text = text
        view.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
    }

    /** A line at the bottom of the window (how to come back to it). */
    fun showHint(text: String) {
        val view = hintView ?: return
        view.text = text
        view.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
    }

    /** Hides the window while a panel covers it; the player keeps running. */
    fun setPreviewVisible(visible: Boolean) {
        window?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /** Releases the player and removes the window; the controller can open a new one after. */
    fun reset() {
        handler.removeCallbacksAndMessages(null)
        player?.let {
            try {
                it.stop()
                it.release()
            } catch (_: Throwable) {
            }
        }
        player = null
        window?.let { (it.parent as? ViewGroup)?.removeView(it) }
        window = null
        messageView = null
        hintView = null
        active = false
        isShowing = false
        snapshotShown = false
        retryCount = 0
        lastMessage = ""
        pendingMessage = ""
        channelId = ""
        channelName = ""
    }

    fun dismiss() = reset()

    fun close() = reset()

    companion object {
        /** Whether a software H.264 decoder exists (the PiP player's codec filter). */
        @JvmField val executor = CachedExecutor(ExecutorConfig(20))
        /**
         * True unless the hardware H.264 decoder can run two instances: then the PiP shows a
         * snapshot instead of a second player.
         */
        @JvmField val keepHardwareDecoder = CachedExecutor(ExecutorConfig(21))
    }
}
