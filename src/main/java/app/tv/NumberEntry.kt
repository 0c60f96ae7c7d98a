package app.tv

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.bridatia.tv.myandroidtv.LiveActivity
import java.util.Locale

// Zapping by channel number: LiveActivity types digits into [digits]; 1800 ms after the last one
// (or on OK) [confirm] looks the number up in the loaded channels (their "num", else the position
// plus one) and hands the index to [onSelect]. The box top-right shows the number and the name.
object NumberEntry {
    @JvmField var activity: LiveActivity? = null
    /** Whether digits may be typed now (no menu, dialog or block in the way). */
    @JvmField var canEnter: () -> Boolean = { false }
    /** LiveActivity's lookup check (LiveProvider 2). */
    @JvmField var channelLookup: () -> Any? = { null }
    /** Given the index of the channel found in AppConfig.streams. */
    @JvmField var onSelect: (Any?) -> Unit = {}
    @JvmField var digits: String = ""
    @JvmField val handler = Handler(Looper.getMainLooper())
    /** Commits the typed number (posted 1800 ms after each digit). */
    @JvmField val commitTask: Runnable = NumberEntryTask(0, null)
    /** Hides the box (posted after a result is shown). */
    @JvmField val hideTask: Runnable = NumberEntryTask(1, null)
    @JvmField var numberView: TextView? = null
    @JvmField var labelView: TextView? = null
    @JvmField var container: View? = null

    /** Shows [number] with [label] under it; a positive [hideAfterMs] hides the box after it. */
    @JvmStatic
    fun show(number: CharSequence, label: String, hideAfterMs: Long) {
        handler.removeCallbacks(hideTask)
        numberView?.text = number
        labelView?.text = label
        labelView?.visibility = if (label.isEmpty()) View.GONE else View.VISIBLE
        container?.visibility = View.VISIBLE
        container?.bringToFront()
        if (hideAfterMs > 0L) handler.postDelayed(hideTask, hideAfterMs)
    }

    @JvmStatic
    fun hide() {
        handler.removeCallbacks(commitTask)
        handler.removeCallbacks(hideTask)
        container?.visibility = View.GONE
    }

    /** Looks the typed number up and plays it; an unknown number is shown as not found. */
    @JvmStatic
    fun confirm() {
        handler.removeCallbacks(commitTask)
        val typed = digits
        digits = ""
        val number = typed.toIntOrNull()
        if (number == null) {
            hide()
            return
        }
        var found = -1
        for ((i, item) in AppConfig.streams.withIndex()) {
            val num = (item as? Map<*, *>)?.get("num")?.toString()?.substringBefore(".")?.trim()
            val value = if (num.isNullOrEmpty()) i + 1 else num.toIntOrNull()
            if (value == number) {
                found = i
                break
            }
        }
        if (found < 0) {
            val language = AppConfig.language.ifBlank { Locale.getDefault().language }.lowercase()
            show(typed, if (language.startsWith("fr")) "Chaîne introuvable" else "Channel not found", 1500L)
            return
        }
        val name = (AppConfig.streams[found] as? Map<*, *>)?.get("name")?.toString() ?: ""
        show(typed, TitleCleaner.cleanTitle(name).primary, 1500L)
        onSelect(found)
    }
}

/** NumberEntry's posted steps: 0 commits the number, 1 hides the box, 3 resets it once attached. */
class NumberEntryTask(private val kind: Int, private val target: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> NumberEntry.confirm()
            1 -> NumberEntry.hide()
            else -> {
                NumberEntry.digits = ""
                NumberEntry.numberView?.text = ""
                NumberEntry.labelView?.text = ""
                NumberEntry.container?.visibility = View.GONE
            }
        }
    }
}
