package app.tv

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.Baydeck.Baytv.R
import com.bridatia.tv.myandroidtv.LiveActivity

// LiveActivity's sidebar, search keyboard and action menu keys, under the forms it calls:
// ClickHandler(kind, value, activity), KeyHandler(row, col, activity, rows, space, delete, ok, key)
// and DpadKeyHandler(activity, kind) sit beside the Java classes of those names.

/** Kind 6: a sidebar entry (the clicked view); kind 7: a key of the search keyboard (its text): ActionClickListener5's branches. */
fun ClickHandler(kind: Int, value: Any, activity: LiveActivity): View.OnClickListener = ActionClickListener5(kind, value, activity)

/** A key of the search keyboard: arrow moves inside the grid, down from the last row to the buttons. */
fun KeyHandler(
    row: Int, column: Int, activity: LiveActivity, rows: List<List<String>>,
    spaceButton: TextView, deleteButton: TextView, okButton: TextView, key: String,
): View.OnKeyListener = LiveKeyboardKeyListener(row, column, activity, rows, spaceButton, deleteButton, okButton)

/** 0 the action menu buttons, 1-4 the sidebar entries (watch list, search, favourites, categories), 5 the space button. */
fun DpadKeyHandler(activity: LiveActivity, kind: Int): View.OnKeyListener = LiveKeyHandler(activity, kind)

class LiveKeyboardKeyListener(
    private val row: Int,
    private val column: Int,
    private val activity: LiveActivity,
    private val rows: List<List<String>>,
    private val spaceButton: TextView,
    private val deleteButton: TextView,
    private val okButton: TextView,
) : View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action != KeyEvent.ACTION_DOWN) return false
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> { if (row > 0) focusKey(row - 1, column); true }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (row < rows.size - 1) focusKey(row + 1, column)
                else {
                    // The three buttons under the grid split its eight columns.
                    val target = when {
                        column <= 2 -> spaceButton
                        column <= 5 -> deleteButton
                        else -> okButton
                    }
                    target.requestFocus()
                }
                true
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> { step(-1); true }
            KeyEvent.KEYCODE_DPAD_RIGHT -> { step(1); true }
            else -> false
        }
    }

    /** The next key of this row in direction, skipping blank cells; none at the edge. */
    private fun step(direction: Int) {
        var c = column + direction
        val cells = rows[row]
        while (c in cells.indices && cells[c].isEmpty()) c += direction
        if (c in cells.indices) keyView(row, c)?.requestFocus()
    }

    /** The key at (r, c), or the nearest key to its left when that cell is blank. */
    private fun focusKey(r: Int, c: Int) {
        val cells = rows[r]
        var col = c.coerceAtMost(cells.size - 1)
        while (col > 0 && cells[col].isEmpty()) col--
        keyView(r, col)?.requestFocus()
    }

    private fun keyView(r: Int, c: Int): View? = (activity.gridKeyboard.getChildAt(r) as? LinearLayout)?.getChildAt(c)
}

class LiveKeyHandler(private val activity: LiveActivity, private val kind: Int) : View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action != KeyEvent.ACTION_DOWN) return false
        return when (kind) {
            0 -> when (keyCode) {
                // Left closes the action menu and returns to the channel row (LiveProvider 5).
                KeyEvent.KEYCODE_DPAD_LEFT -> { LiveProvider<Any?>(activity, 5).invoke(); true }
                KeyEvent.KEYCODE_DPAD_RIGHT -> true
                else -> false
            }
            5 -> when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    val lastRow = activity.gridKeyboard.getChildAt(activity.gridKeyboard.childCount - 1) as? LinearLayout
                    lastRow?.getChildAt(0)?.requestFocus()
                    true
                }
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_LEFT -> true
                else -> false
            }
            else -> when (keyCode) {
                // The sidebar runs categories, favourites, watch list, search from top to bottom.
                KeyEvent.KEYCODE_DPAD_LEFT -> true
                KeyEvent.KEYCODE_DPAD_UP -> kind == 4
                KeyEvent.KEYCODE_DPAD_DOWN -> kind == 2
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    val list: ViewGroup = if (activity.rvCategories.visibility == View.VISIBLE) activity.rvCategories else activity.rvChannels
                    list.getChildAt(0)?.requestFocus() ?: list.requestFocus()
                    true
                }
                else -> false
            }
        }
    }
}
