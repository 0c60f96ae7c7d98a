package app.tv

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.Baydeck.Baytv.R

// Focus styling of a text button (kind 9: Playlists' refresh button): the gradient and black text
// while focused, the plain tile and white text otherwise.
class TextFocusColorListener(private val text: TextView, private val kind: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        text.setBackgroundResource(if (hasFocus) R.drawable.bt_grad_r13 else R.drawable.bt_tile)
        text.setTextColor(if (hasFocus) Color.BLACK else Color.WHITE)
    }
}
