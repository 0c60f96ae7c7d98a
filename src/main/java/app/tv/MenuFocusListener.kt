package app.tv

import android.view.View
import com.bridatia.tv.myandroidtv.MenuActivity

/**
 * MenuActivity's focus styling: kind 0 the profile logo (shows the name and "switch profile" text
 * beside it), 1 the top bar buttons, 2 a menu row (focus on a row turns menu focus mode on).
 * Focused views grow a little.
 */
class MenuFocusListener(private val activity: MenuActivity, private val kind: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        val scale = if (hasFocus) (if (kind == 2) 1.04f else 1.1f) else 1.0f
        view.animate().scaleX(scale).scaleY(scale).setDuration(150L).start()
        when (kind) {
            0 -> activity.profileTextContainer?.visibility = if (hasFocus) View.VISIBLE else View.INVISIBLE
            2 -> if (hasFocus && !activity.menuFocusActive) activity.enableMenuFocus()
        }
    }
}
