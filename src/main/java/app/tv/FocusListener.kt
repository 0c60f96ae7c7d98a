/*
 * Recolors a TextView's text on focus change: a fixed color when focused, unfocusedColor
 * otherwise.
 */
package app.tv

import android.view.View
import android.widget.TextView

class FocusListener(private val unfocusedColor: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        (v as TextView).setTextColor(if (hasFocus) -16777216 else unfocusedColor)
    }
}
