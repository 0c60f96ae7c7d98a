package app.tv

import android.view.View
import android.widget.Switch
import android.widget.TextView

/**
 * Posted to the UI thread once Settings' security page has fetched the MAC lock state (ActionRunnable,
 * kind 1): the switch shows the state and the status text says locked / unlocked in the app's
 * language, as Settings.setMacStatus words it.
 */
class Callback3(
    private val kind: Int,
    private val lockSwitch: Switch,
    private val title: View,
    private val statusText: TextView,
    private val requiresLock: Boolean
) : Runnable {
    override fun run() {
        // The page may have been left while the request ran.
        if (!title.isAttachedToWindow) return
        lockSwitch.isChecked = requiresLock
        statusText.text = if (requiresLock) {
            UiUtils.localized("  Compte verrouillé (adresse MAC)", "  MAC address locked")
        } else {
            UiUtils.localized("  Compte déverrouillé (adresse MAC)", "  MAC address unlocked")
        }
    }
}
