package common

import android.view.KeyEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import app.tv.LocalizedText
import app.tv.SettingsAction
import com.bridatia.tv.myandroidtv.Settings

/**
 * Key listener of a settings switch row (kind 3: the security page's MAC lock switch with its
 * status text): OK or Enter flips the switch and rewrites the status under it; Left goes back to
 * the settings menu (SettingsAction 1, as the other pages' left keys do).
 */
class ToggleKeyListener(
    private val kind: Int,
    private val settings: Settings,
    private val switchView: View,
    private val statusText: TextView,
) : View.OnKeyListener {
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action != KeyEvent.ACTION_DOWN) return false
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                SettingsAction(settings, 1).run()
                true
            }
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                val toggle = switchView as? CompoundButton ?: return false
                toggle.isChecked = !toggle.isChecked
                statusText.text = if (toggle.isChecked)
                    LocalizedText.pick(fr = "  Compte verrouillé (adresse MAC)", en = "  MAC address locked")
                else
                    LocalizedText.pick(fr = "  Compte déverrouillé (adresse MAC)", en = "  MAC address unlocked")
                true
            }
            else -> false
        }
    }
}
