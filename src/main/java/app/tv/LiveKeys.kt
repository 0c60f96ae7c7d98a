package app.tv

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.Baydeck.Baytv.R
import com.bridatia.tv.myandroidtv.LiveActivity
import java.io.File
import org.json.JSONObject

// LiveActivity's sidebar, search keyboard and action menu keys, under the forms it calls:
// ClickHandler(kind, value, activity), KeyHandler(row, col, activity, rows, space, delete, ok, key)
// and DpadKeyHandler(activity, kind) sit beside the Java classes of those names.

/** Kind 6: a sidebar entry (the clicked view); kind 7: a key of the search keyboard (its text). */
fun ClickHandler(kind: Int, value: Any, activity: LiveActivity): View.OnClickListener = LiveClickHandler(kind, value, activity)

/** A key of the search keyboard: arrow moves inside the grid, down from the last row to the buttons. */
fun KeyHandler(
    row: Int, column: Int, activity: LiveActivity, rows: List<List<String>>,
    spaceButton: TextView, deleteButton: TextView, okButton: TextView, key: String,
): View.OnKeyListener = LiveKeyboardKeyListener(row, column, activity, rows, spaceButton, deleteButton, okButton)

/** 0 the action menu buttons, 1-4 the sidebar entries (watch list, search, favourites, categories), 5 the space button. */
fun DpadKeyHandler(activity: LiveActivity, kind: Int): View.OnKeyListener = LiveKeyHandler(activity, kind)

class LiveClickHandler(private val kind: Int, private val value: Any, private val activity: LiveActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 7) typeKey(value as String, v) else openSection((value as View).id)
    }

    private fun typeKey(key: String, v: View) {
        val query = activity.searchQuery
        when (key) {
            "⌫" -> { LiveActionListener(activity, 7).onClick(v); return }
            "123", "ABC" -> {
                // The grid is rebuilt in the other mode and focus goes to its first key.
                activity.lettersMode = key == "ABC"
                activity.buildNumberKeyboard()
                activity.gridKeyboard.post(LiveActivityTask(activity, 19))
                return
            }
            "✕" -> query.setLength(0)
            else -> query.append(key)
        }
        activity.txtSearchInput.text = if (query.isEmpty()) UiUtils.localized("Entrez un mot-clé", "Enter a keyword to search") else query.toString()
        activity.filterCategories()
    }

    private fun openSection(id: Int) {
        when (id) {
            R.id.side_watch -> {
                activity.searchMode = false
                activity.sidebarSection = "watch_list"
                activity.loadWatchList()
                activity.showChannelList()
            }
            R.id.side_search -> {
                // Channel search: the keyboard overlay with an empty query.
                activity.searchMode = true
                activity.searchQuery.setLength(0)
                activity.txtSearchInput.text = UiUtils.localized("Entrez un mot-clé", "Enter a keyword to search")
                activity.searchEmptyOverlay.visibility = View.VISIBLE
                activity.searchEmptyOverlay.alpha = 1f
                activity.showSearchEmpty()
            }
            R.id.side_fav -> {
                // The favourite groups of this session take the category list's place.
                activity.searchMode = false
                activity.categoryAdapter.items = favoriteGroups()
                activity.categoryAdapter.notifyDataSetChanged()
                LiveActivity.showCategoryPanel(activity)
            }
            else -> {
                activity.searchMode = false
                activity.categoryAdapter.items = AppConfig.categories
                activity.categoryAdapter.notifyDataSetChanged()
                LiveActivity.showCategoryPanel(activity)
            }
        }
    }

    /** profiles/data.json's favorites of this server and session, one category per list name. */
    private fun favoriteGroups(): List<Any?> {
        val groups = ArrayList<Any?>()
        try {
            val file = File(activity.filesDir, "profiles/data.json")
            if (!file.exists()) return groups
            val favs = JSONObject(file.readText()).optJSONObject("profiles")
                ?.optJSONObject(AppConfig.serverUrl)?.optJSONObject(AppConfig.sessionId)
                ?.optJSONObject("favorites") ?: return groups
            val names = favs.keys()
            while (names.hasNext()) {
                val name = names.next()
                groups.add(linkedMapOf("category_id" to name, "category_name" to name, "is_favorite_category" to "true"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return groups
    }
}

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
