package common

import android.view.View
import android.widget.TextView
import app.tv.ParentalControl
import kotlin.jvm.internal.Ref

/**
 * A digit key of the parental page's PIN pad: types its digit into the entry being filled (current,
 * new, confirmation: pinState[row], row = selectedRow), at most 4 digits; a full entry moves on to
 * the next one. Ignored while a save is running (submitting). The message is cleared and the boxes
 * redrawn.
 */
class DigitPinListener(
    private val digit: String,
    private val submitting: Ref.BooleanRef,
    private val pinState: Array<String>,
    private val selectedRow: Ref.IntRef,
    private val message: TextView,
    private val labels: List<TextView>,
    private val boxes: List<List<TextView>>,
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (submitting.element) return
        val row = selectedRow.element.coerceIn(0, 2)
        if (pinState[row].length < 4) {
            pinState[row] = pinState[row] + digit
        }
        if (pinState[row].length == 4 && row < 2) {
            selectedRow.element = row + 1
        }
        message.text = ""
        ParentalControl.updatePinBoxes(labels, selectedRow, boxes, pinState)
    }
}
