/*
 * Sends a PIN change for one category to the parental-control endpoint "change/<category>/<pin>".
 * When the reply's status is 200, it stores the PIN locally and marks it as synced in the
 * "bt_parental" preferences. The result is then shown on the main dispatcher, whatever the status.
 */
package app.tv

import android.widget.Switch
import android.widget.TextView
import com.bridatia.tv.myandroidtv.Settings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ParentalPinSyncCoroutine(
    private val category: String,
    private val pin: String,
    private val settings: Settings,
    private val holder: PinChoiceHolder,
    private val statusText: TextView,
    private val toggle: Switch,
    private val label: TextView,
    private val items: Array<String>,
    private val adapterHolder: AdapterHolder,
    private val listRef: List<String>,
    private val resultList: ArrayList<Int>,
) {

    suspend operator fun invoke() {
        val endpoint = "change/$category/$pin"
        val serverResponse = ParentalControl.fetchParentalData(endpoint)

        // A null response, or a reply with no status, counts as 0, so nothing is saved.
        val status = serverResponse?.optInt("status", 0) ?: 0
        if (status == 200) {
            ParentalControl.savePin(settings, pin, true)
            settings
                .getSharedPreferences("bt_parental", 0)
                .edit()
                .putString("serverPin", pin)
                .putBoolean("synced", true)
                .apply()
        }

        withContext(Dispatchers.Main) {
            showPinSyncResult(
                holder, settings, status,
                statusText, toggle, label,
                items, adapterHolder, listRef, resultList,
            )
        }
    }
}
