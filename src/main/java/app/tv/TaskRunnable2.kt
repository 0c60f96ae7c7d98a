package app.tv

import android.view.View
import android.widget.TextView
import com.bridatia.tv.myandroidtv.Settings

/**
 * Main-thread step of the security page after the backend's lock call (PinCheckTask). Kind 1: the
 * entered PIN was accepted and saved; the PIN overlay and keypad close and the status row says so.
 */
class TaskRunnable2(
    private val overlay: View, private val settings: Settings, private val keypad: View,
    private val statusView: View, private val statusText: TextView, private val kind: Int,
) : Runnable {
    override fun run() {
        if (settings.isFinishing || settings.isDestroyed) return
        overlay.visibility = View.GONE
        keypad.visibility = View.GONE
        statusView.visibility = View.VISIBLE
        statusText.text = if (kind == 1) LocalizedText.pick(fr = "Code PIN mis à jour", en = "PIN updated")
        else LocalizedText.pick(fr = "Code PIN inchangé", en = "PIN unchanged")
        statusView.requestFocus()
    }
}
