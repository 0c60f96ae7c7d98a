package app.tv

import android.graphics.Color
import android.view.View
import com.bridatia.tv.myandroidtv.WelcomeActivity

/**
 * Focus styling of Welcome's two login-mode buttons (kind 0 phone, 1 remote): the focused one
 * grows a little with black text on its selector, the other goes back to white. Focus on the
 * phone button also brings the phone panel (the QR) back.
 */
class FocusListener2(private val activity: WelcomeActivity, private val kind: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val button = if (kind == 0) activity.btnPhone else activity.btnRemote
        button.setTextColor(if (hasFocus) Color.BLACK else Color.WHITE)
        val scale = if (hasFocus) 1.05f else 1.0f
        button.animate().scaleX(scale).scaleY(scale).setDuration(150L).start()
        if (hasFocus && kind == 0) activity.showPhoneContent()
    }
}
