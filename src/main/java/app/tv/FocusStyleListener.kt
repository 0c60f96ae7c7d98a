package app.tv

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView

/**
 * A custom OnFocusChangeListener that changes the background and text color of a TextView
 * when it gains or loses focus.
 *
 * @property focusedIcon The icon to display when the TextView is focused.
 * @property unfocusedIcon The icon to display when the TextView is not focused.
 * @property density The density of the screen.
 */
class FocusStyleListener(val focusedIcon: Drawable, val unfocusedIcon: Drawable, val density: Float) :
    View.OnFocusChangeListener {

    /**
     * This method is called when the focus of the TextView changes.
     * It changes the background and text color of the TextView based on its focus state.
     *
     * @param v The View whose focus state is changing.
     * @param hasFocus True if the View has gained focus, false otherwise.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Only for TextViews; attaching this listener to any other View throws ClassCastException.
        val tv = v as TextView

        if (hasFocus) {
            // When the TextView gains focus, set its background to a yellow rounded rectangle
            // with black text.
            val bg = GradientDrawable().apply {
                setColor(Color.parseColor("#FFB400"))
                // Radius and padding scale with density. At density 2.0 the corners are 14 px and
                // the icon padding is 12 px.
                cornerRadius = 7 * density
            }
            // A new drawable is made on every change, so views sharing this listener never share a
            // background.
            tv.background = bg
            tv.setTextColor(Color.BLACK)
            // The icon goes in the end slot at its intrinsic size, and the other slots are
            // cleared.
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, focusedIcon, null)
        } else {
            // When the TextView loses focus, set its background to a transparent rounded rectangle
            // with white text.
            val bg = GradientDrawable().apply {
                setColor(Color.TRANSPARENT)
                cornerRadius = 7 * density
            }
            tv.background = bg
            tv.setTextColor(Color.WHITE)
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, unfocusedIcon, null)
        }

        // Set the padding of the icon.
        tv.compoundDrawablePadding = (6 * density).toInt()
    }
}
