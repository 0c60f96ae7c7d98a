package common

import android.view.KeyEvent
import android.view.View
import app.tv.DispatchRunnable
import com.bridatia.tv.myandroidtv.Settings

/**
 * Key listener of the security page's PIN pad left column (1, 4, 7, Del): Left closes the pad,
 * shows the page content again and gives focus back to the change-PIN button (the reverse of
 * opening it from that button).
 */
class SecurityKeyListener(
    private val pinPad: View,
    private val content: View,
    private val changePinButton: View,
    private val settings: Settings,
) : View.OnKeyListener {
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_DPAD_LEFT) return false
        pinPad.visibility = View.GONE
        content.visibility = View.VISIBLE
        DispatchRunnable(11, changePinButton, settings).run()
        return true
    }
}
