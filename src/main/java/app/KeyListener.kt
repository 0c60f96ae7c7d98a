package app

import android.view.KeyEvent
import android.view.View
import com.bridatia.tv.myandroidtv.MovieInfoActivity

/**
 * MovieInfoActivity's key listeners. Kind 0, the recommendations row: Up gives focus back to the
 * buttons (play) as the cards' own listener does. Kind 1, the back button: Down goes to play (the
 * twin of app.tv.KeyHandler 12 on the series screen).
 */
class KeyListener(private val activity: MovieInfoActivity, private val kind: Int) : View.OnKeyListener {
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action != KeyEvent.ACTION_DOWN) return false
        return when (kind) {
            0 -> if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                activity.setButtonsFocusable(true)
                activity.playButton.requestFocus()
                true
            } else false
            else -> if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                activity.playButton.requestFocus()
                true
            } else false
        }
    }
}
