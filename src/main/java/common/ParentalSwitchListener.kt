package common

import android.view.View
import android.widget.Switch
import android.widget.TextView
import app.tv.LocalizedText
import app.tv.ParentalControl
import com.bridatia.tv.myandroidtv.Settings

/**
 * The parental page's switch row (kind 0): a click turns parental control on or off, stores the
 * flag ("lock") in the profile's parental entry of profiles/data.json and says so under the pad.
 * Ignored while a PIN save is running.
 */
class ParentalSwitchListener(
    private val submitting: kotlin.jvm.internal.Ref.BooleanRef,
    private val parentalSwitch: Switch,
    private val settings: Settings,
    private val message: TextView,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (submitting.element) return
        val locked = !parentalSwitch.isChecked
        parentalSwitch.isChecked = locked
        ParentalControl.savePin(settings, null, locked)
        message.text = if (locked)
            LocalizedText.pick(fr = "Contrôle parental activé", en = "Parental control on")
        else
            LocalizedText.pick(fr = "Contrôle parental désactivé", en = "Parental control off")
    }
}
