package app.tv

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.media3.ui.PlayerView
import java.lang.ref.WeakReference
import java.util.Locale

// Live's sleep timer: the action-menu button steps through the presets (off, 15 ... 120 min);
// PeriodicTask(0) ticks each second until endTime, then playback stops and the screen may sleep.
object SleepTimer {
    /** Minutes of each step of the button; 0 is off. */
    @JvmField val presets = intArrayOf(0, 15, 30, 60, 90, 120)
    /** The deadline in ms (System.currentTimeMillis), 0 when no timer runs. */
    @JvmField var endTime: Long = 0L
    @JvmField val handler = Handler(Looper.getMainLooper())
    /** The menu button that shows the timer, held weakly. */
    @JvmField var buttonRef: WeakReference<TextView>? = null

    private var presetIndex = 0
    private var warned = false
    private val tick = PeriodicTask(0)

    private fun isFr(): Boolean =
        AppConfig.language.ifBlank { Locale.getDefault().language }.lowercase(Locale.ROOT).startsWith("fr")

    /** Steps to the next preset and (re)starts the countdown; the last step turns it off. */
    @JvmStatic
    fun toggle() {
        presetIndex = (presetIndex + 1) % presets.size
        handler.removeCallbacks(tick)
        warned = false
        val minutes = presets[presetIndex]
        if (minutes == 0) {
            endTime = 0L
        } else {
            endTime = System.currentTimeMillis() + minutes * 60_000L
            handler.postDelayed(tick, 1000L)
        }
        updateLabel()
        val context = buttonRef?.get()?.context ?: AppConfig.appContext
        if (context != null) {
            val text = if (minutes == 0) {
                if (isFr()) "Mise en veille désactivée" else "Sleep timer off"
            } else {
                if (isFr()) "Mise en veille dans $minutes min" else "Sleep in $minutes min"
            }
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        }
    }

    /** Redraws the button after a tick. */
    @JvmStatic
    fun refresh() = updateLabel()

    /** The button's text: the remaining minutes, or the plain label when off. */
    @JvmStatic
    fun updateLabel() {
        val button = buttonRef?.get() ?: return
        val base = if (isFr()) "Mise en veille" else "Sleep"
        val end = endTime
        if (end == 0L) {
            presetIndex = 0
            button.text = base
            return
        }
        val remaining = end - System.currentTimeMillis()
        val minutes = ((remaining + 59_999L) / 60_000L).coerceAtLeast(0L)
        button.text = "$base : $minutes min"
    }

    /** A toast in the last minute (once) and when the time is up. */
    @JvmStatic
    fun notifyState(expired: Boolean) {
        val context = buttonRef?.get()?.context ?: AppConfig.appContext ?: return
        if (!expired) {
            if (warned) return
            warned = true
            Toast.makeText(context, if (isFr()) "Mise en veille dans 1 minute" else "Sleep in 1 minute", Toast.LENGTH_SHORT).show()
            return
        }
        warned = false
        Toast.makeText(context, if (isFr()) "Mise en veille" else "Sleep timer: playback stopped", Toast.LENGTH_LONG).show()
    }

    /**
     * Time is up for the window of the front activity: its players stop (live streams are
     * stopped, others paused), the screen may turn off, and a black cover hides the picture.
     */
    @JvmStatic
    fun applyToWindow(decorView: View, isLive: Boolean) {
        stopPlayers(decorView, isLive)
        decorView.keepScreenOn = false
        val root = decorView as? ViewGroup ?: return
        val cover = FrameLayout(decorView.context)
        cover.setBackgroundColor(Color.BLACK)
        cover.isClickable = true
        cover.isFocusable = true
        val label = TextView(decorView.context).apply {
            text = if (isFr()) "Mise en veille" else "Sleep"
            setTextColor(Color.GRAY)
            textSize = 18f
        }
        cover.addView(label, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // Any key or click takes the cover away again.
        cover.setOnClickListener { root.removeView(cover) }
        cover.setOnKeyListener { _, _, _ -> root.removeView(cover); true }
        root.addView(cover, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        cover.requestFocus()
    }

    private fun stopPlayers(view: View, isLive: Boolean) {
        if (view is PlayerView) {
            view.player?.let { if (isLive) it.stop() else it.pause() }
            view.keepScreenOn = false
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) stopPlayers(view.getChildAt(i), isLive)
        }
    }
}
