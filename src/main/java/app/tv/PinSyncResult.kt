package app.tv

import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bridatia.tv.myandroidtv.Settings

// What ParentalPinSyncCoroutine shows once the backend answered a PIN change.

/** The PIN choice of the security page: the PIN the user settled on, once the server took it. */
class PinChoiceHolder {
    @JvmField var pin: String? = null
}

/** The list of the security page whose rows reflect the lock state. */
class AdapterHolder {
    @JvmField var adapter: RecyclerView.Adapter<*>? = null
}

/**
 * Status 200: the stored PIN becomes the chosen one, the lock switch is on, and resultList holds
 * the indexes of items that are in listRef (the locked categories). Any other status: an error
 * text. The list redraws either way.
 */
fun showPinSyncResult(
    holder: PinChoiceHolder, settings: Settings, status: Int, statusText: TextView, toggle: Switch,
    label: TextView, items: Array<String>, adapterHolder: AdapterHolder, listRef: List<String>,
    resultList: ArrayList<Int>,
) {
    val ok = status == 200
    if (ok) {
        holder.pin = Settings.getStoredPin(settings)
        toggle.isChecked = true
        resultList.clear()
        items.forEachIndexed { index, item -> if (item in listRef) resultList.add(index) }
        label.text = resultList.joinToString(", ") { items[it] }
    }
    ParentalControl.setStatusText(
        statusText, 0xFFFFFFFF.toInt(),
        if (ok) LocalizedText.pick(fr = "Code PIN enregistré", en = "PIN saved")
        else LocalizedText.pick(fr = "Erreur du serveur", en = "Server error"),
        ok,
    )
    adapterHolder.adapter?.notifyDataSetChanged()
}
