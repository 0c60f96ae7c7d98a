/*
 * Serves as the single click listener for several WelcomeActivity buttons, with the action chosen
 * by mode. Mode 0 acts as backspace on the code field. Mode 1 submits the trimmed code. Mode 2
 * shows the phone content, and any other value shows the remote content, each moving focus to its
 * button.
 */
package app.tv

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.bridatia.tv.myandroidtv.WelcomeActivity
import kotlinx.coroutines.launch

class WelcomeClickListener(
    private val activity: WelcomeActivity,
    private val mode: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                activity.txtCodeError.setText("")
                val text = activity.inputCode.getText()
                // The last character is deleted only when the field is not empty; on empty input a
                // click just clears the error text.
                if (text.length > 0) {
                    val length = text.length
                    text.delete(length - 1, length)
                }
            }
            1 -> {
                val text = activity.inputCode.getText().toString().trim().toString()
                // A code that is empty after trimming launches nothing.
                if (text.length != 0) {
                    activity.lifecycleScope.launch(block = LiveCoroutineTask(activity, text, 16))
                }
            }
            2 -> {
                activity.showPhoneContent()
                activity.btnPhone.requestFocus()
            }
            else -> {
                activity.showRemoteContent()
                activity.btnRemote.requestFocus()
            }
        }
    }
}
