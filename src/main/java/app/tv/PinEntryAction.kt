/*
 * Checks a parental PIN only when the holder holds exactly four characters; shorter or longer
 * input does nothing. It clears the entry, then either reports BLOCKED at once while a stored
 * lockout time lies ahead, or verifies the code on an IO coroutine, with ActionDispatcher kind 0
 * receiving the result.
 */
package app.tv

import android.app.Dialog
import android.content.Context
import android.widget.TextView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Validation du PIN parental dès que 4 chiffres sont saisis
class PinEntryAction(
    private val pinHolder: ProbeState, private val context: HostActivity,
    private val pinDisplay: TextView, private val callback: ViewState,
    private val dialog: Dialog, private val onDismiss: Callback, private val errorText: TextView
) : Callback {
    override fun invoke(): Any? {
        if ((pinHolder.value as String).length == 4) {
            // Le champ est vidé avant la vérification
            val code = pinHolder.value as String
            pinHolder.value = ""
            pinDisplay.text = "•".repeat((pinHolder.value as String).length)
            val onResult = ActionDispatcher(callback, dialog, onDismiss, errorText, 0)
            val prefs = context.getSharedPreferences("bt_parental", Context.MODE_PRIVATE)
            // blockedUntil is compared with the current epoch milliseconds; when absent it reads
            // as 0, which never blocks.
            if (System.currentTimeMillis() < prefs.getLong("blockedUntil", 0)) {
                onResult.invoke(PinResult.BLOCKED)
            } else {
                // Vérification du PIN en arrière-plan
                CoroutineScope(Dispatchers.IO).launch { verifyPin(context, code, onResult) }
            }
        }
        return Unit
    }
}
