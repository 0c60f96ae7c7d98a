package app.tv

import android.view.View
import android.widget.TextView
import com.bridatia.tv.myandroidtv.Settings

/**
 * Main-thread step of the security page after the backend's lock call (PinCheckTask). Kind 1: the
 * entered PIN was accepted and saved; SearchTask's PIN-updated step closes the pad (keypad), shows
 * the page's content (statusView) and gives focus back to Change PIN (statusText).
 */
class TaskRunnable2(
    private val overlay: View, private val settings: Settings, private val keypad: View,
    private val statusView: View, private val statusText: TextView, private val kind: Int,
) : Runnable {
    override fun run() {
        if (settings.isFinishing || settings.isDestroyed) return
        if (kind == 1) SearchTask(overlay, settings, keypad, statusView, statusText, 1).run()
    }
}
