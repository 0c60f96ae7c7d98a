package app.tv

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent

/**
 * Paces D-pad key repeat for a screen: the first press goes to the default dispatch, the system's
 * own repeats are swallowed, and while the key is held the repeat runnable (TaskRunner kind 7)
 * sends repeats through callback every 85 ms (170 ms vertically in a content grid), for at most
 * 20 s. handle() returns null when the event is left to the default dispatch.
 */
class KeyEventHandler(@JvmField val host: Activity, @JvmField val callback: (KeyEvent) -> Any?) {
    constructor(host: Activity, callback: Callback2) : this(host, { e: KeyEvent -> callback.invoke(e) })

    @JvmField var keyCode = 0
    @JvmField var downTime = 0L
    @JvmField var startTime = 0L
    @JvmField var repeatCount = 0
    @JvmField val handler = Handler(Looper.getMainLooper())
    private val repeater = TaskRunner(7, this)

    fun handle(event: KeyEvent): Boolean? {
        val code = event.keyCode
        if (code < KeyEvent.KEYCODE_DPAD_UP || code > KeyEvent.KEYCODE_DPAD_RIGHT) return null
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (event.repeatCount == 0) {
                stop()
                keyCode = code
                downTime = event.downTime
                startTime = SystemClock.uptimeMillis()
                repeatCount = 0
                // Held longer than the first 400 ms, the key starts repeating at our pace.
                handler.postDelayed(repeater, 400L)
                return null
            }
            return if (code == keyCode) true else null
        }
        if (event.action == KeyEvent.ACTION_UP && code == keyCode) stop()
        return null
    }

    fun stop() {
        keyCode = 0
        handler.removeCallbacks(repeater)
    }

    fun handleKeyEvent(event: KeyEvent): Boolean? = handle(event)
    fun clear() = stop()
    fun reset() = stop()
    fun onFocusLost() = stop()
}
