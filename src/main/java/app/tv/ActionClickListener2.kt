package app.tv

import android.view.View
import com.bridatia.tv.myandroidtv.BtKeyboardView

// BtKeyboardView's non-letter keys: code 0 backspace, 1 letters/symbols toggle, 2 space, 3 delete,
// 4 action. Without a listener only the toggle does anything.
class ActionClickListener2(private val keyboard: BtKeyboardView, private val code: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val listener = keyboard.listener
        when (code) {
            0 -> listener?.onBackspace()
            1 -> keyboard.toggleSymbols()
            2 -> listener?.onSpace()
            3 -> listener?.onClear()
            else -> listener?.onAction()
        }
    }
}
