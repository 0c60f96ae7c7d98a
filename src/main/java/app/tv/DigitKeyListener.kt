package app.tv

import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bridatia.tv.myandroidtv.MenuActivity
import com.bridatia.tv.myandroidtv.WelcomeActivity

/**
 * Key listener built as DigitKeyListener(index, kind, a, b). Kind 0: MenuActivity's top bar
 * (a = activity, b = the bar buttons in order); 1 to 4: a row of a list (b = its adapter) that
 * keeps focus in the list at both ends; 5: a key of Welcome's digit pad (index = the key's view id,
 * a = the ids of the top row, b = the activity).
 */
class DigitKeyListener(
    private val index: Int,
    private val kind: Int,
    private val first: Any,
    private val second: Any
) : View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action != KeyEvent.ACTION_DOWN) return false
        when (kind) {
            0 -> {
                val activity = first as MenuActivity
                val buttons = second as List<*>
                when (keyCode) {
                    // Up is swallowed; down hands focus back to the content.
                    KeyEvent.KEYCODE_DPAD_UP -> return true
                    KeyEvent.KEYCODE_DPAD_DOWN -> { activity.restoreFocus(); return true }
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        // Left of the first button goes back to the last menu entry.
                        if (index == 0) {
                            val last = activity.getMenuItems().lastOrNull() as MenuItem2? ?: return true
                            activity.focusMenuItem(last.key)
                        } else {
                            (buttons[index - 1] as View?)?.requestFocus()
                        }
                        return true
                    }
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        // Right of the last button goes to the profile logo.
                        if (index < buttons.size - 1) (buttons[index + 1] as View?)?.requestFocus()
                        else activity.profileLogoContainer?.requestFocus()
                        return true
                    }
                }
                return false
            }
            1, 2, 3, 4 -> {
                val count = (second as RecyclerView.Adapter<*>).itemCount
                return (keyCode == KeyEvent.KEYCODE_DPAD_UP && index == 0) ||
                    (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && index >= count - 1)
            }
            else -> {
                val topRow = first as List<*>
                val activity = second as WelcomeActivity
                when (keyCode) {
                    // Up from the top row of the pad goes back to the "remote" button.
                    KeyEvent.KEYCODE_DPAD_UP -> if (index in topRow) { activity.btnRemote.requestFocus(); return true }
                    // The remote's own digit keys type into the code as the pad does.
                    in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9 -> {
                        activity.txtCodeError.text = ""
                        activity.inputCode.append((keyCode - KeyEvent.KEYCODE_0).toString())
                        return true
                    }
                    KeyEvent.KEYCODE_DEL -> {
                        val text = activity.inputCode.text
                        if (text.isNotEmpty()) text.delete(text.length - 1, text.length)
                        return true
                    }
                }
                return false
            }
        }
    }
}
