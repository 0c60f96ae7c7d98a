package app.tv

import android.view.View

/** Focus look of a dialog's buttons (7 confirm, 8 cancel): the focused button grows a little. */
class DialogFocusManager(private val button: View, private val kind: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val scale = if (hasFocus) 1.08f else 1.0f
        button.animate().scaleX(scale).scaleY(scale).setDuration(120L).start()
    }
}
