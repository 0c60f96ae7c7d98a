/*
 * Handles D-pad and select keys on items of the search, timeshift-search and series-search
 * screens. Focus moves between each screen's result grid, on-screen keyboard, suggestion list and
 * edge buttons. One listener serves five modes: the constructor fixes the mode and places its
 * arguments into generic slots that the matching handler casts back. A handler returns true to
 * consume a key and false to leave it to default focus search.
 */
package app.tv

import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bridatia.tv.myandroidtv.SearchActivity
import com.bridatia.tv.myandroidtv.SearchTimeshiftActivity
import com.bridatia.tv.myandroidtv.SearchseriesActivity

// Key codes handled: 19 up, 20 down, 21 left, 22 right, 23 / 66 select.
class KeyNavListener private constructor(
    private val mode: Int,
    private val owner: Any?,
    private val holder: Any?,
    private val data: Any?,
    private val position: Int,
    private val extra: Any?
) : View.OnKeyListener {

    /**
     * Mode 1 keyboard key: parameter names do not match the slots, so the label lands in owner,
     * the holder in holder and the adapter in data, matching handleSearchText's casts.
     */
    constructor(holder: ItemAdapter, data: String, position: Int, owner: TextViewHolder, extra: SearchActivity) : this(
        1,
        data,
        owner,
        holder,
        position,
        extra
    )

    /**
     * Keyboard form for modes 2 and 4, with the same reordering: label into owner, view holder
     * into holder, adapter into data.
     */
    constructor(owner: AdapterBase<*>, holder: String, position: Int, data: ViewHolderBase, extra: BaseActivity, mode: Int) : this(
        mode,
        holder,
        data,
        owner,
        position,
        extra
    )

    /**
     * Grid form for modes 0 and 3: arguments pass straight through, and extra is the item handed
     * to the select callback.
     */
    constructor(owner: BaseActivity, holder: ViewHolderBase, data: AdapterBase<*>, position: Int, extra: Any?, mode: Int) : this(
        mode,
        owner,
        holder,
        data,
        position,
        extra
    )

    override fun onKey(view: View?, event: Int, keyEvent: KeyEvent): Boolean {
        // Key-up events return false, so each press is acted on once and the release goes to
        // default handling.
        if (keyEvent.action != KeyEvent.ACTION_DOWN) return false
        return when (mode) {
            0 -> handleSearch(event)
            1 -> handleSearchText(event)
            2 -> handleTimeshift(event)
            3 -> handleSeries(event)
            else -> handleSeriesText(event)
        }
    }

    private fun handleSearch(event: Int): Boolean {
        val owner = owner as SearchActivity
        val holder = holder as PosterHolder
        when (event) {
            19 -> {
                val span = (owner.rvGrid.getLayoutManager() as GridLayoutManager).spanCount
                // Positions below spanCount form the first row; with 5 columns, positions 0 to 4
                // move up to btnAll.
                if (position < span) {
                    owner.btnAll.requestFocus()
                    return true
                }
            }

            20 -> {
                val span = (owner.rvGrid.getLayoutManager() as GridLayoutManager).spanCount
                val count = (data as ItemAdapter).items.size
                val getAdapterPosition = holder.adapterPosition

                // Consumes Down whenever no item sits directly below. With 12 items and 5 columns,
                // position 8 gives 13 >= 12, while position 6 gives 11 and is left to default
                // handling.
                if (getAdapterPosition != RecyclerView.NO_POSITION && getAdapterPosition + span >= count) {
                    // Jump to the last item when the row below is only partly filled.
                    if (getAdapterPosition / span < (count - 1) / span) {
                        // For position 8, row 8 / 5 = 1 is above the last item's row 11 / 5 = 2,
                        // so focus jumps to item 11. On the last row Down is swallowed and focus
                        // stays.
                        owner.rvGrid.getLayoutManager()?.findViewByPosition(count - 1)?.requestFocus()
                    }
                    return true
                }
            }

            21 -> {
                // Positions 0, 5, 10 and so on count as the leftmost column, and Left from them
                // goes to the keyboard.
                if (position % 5 == 0) {
                    owner.rvKeyboard.requestFocus()
                    return true
                }
            }

            // Select hands the item stored in extra to the adapter's callback.
            23, 66 -> {
                ((data as ItemAdapter).callback as Callback2)(extra as SearchItem)
                return true
            }
        }
        return false
    }

    private fun handleSearchText(event: Int): Boolean {
        val data = data as ItemAdapter
        val adapter = owner as String
        val holder = holder as TextViewHolder
        val owner = extra as SearchActivity
        when (event) {
            // Up on the first six keys is swallowed rather than leaving the keyboard.
            19 -> if (position < 6) return true
            // Down from the last three keys goes to the suggestions only when there are any;
            // otherwise default handling applies.
            20 -> if (position >= data.items.size - 3 && owner.suggestionItems.isNotEmpty()) {
                owner.rvSuggestions.requestFocus()
                return true
            }

            22 -> {
                val item = data.items[position] as String
                // These three keys take two columns and others take one, so spanIndex plus width
                // is the column just past the key's right edge.
                val width = when (item) {
                    "CLEAR" -> 2
                    "SPACE" -> 2
                    "DELETE" -> 2
                    else -> 1
                }
                val layoutManager = holder.itemView.layoutParams as GridLayoutManager.LayoutParams
                // For example, DELETE at spanIndex 4 reaches 6 and Right leaves the keyboard,
                // while a letter there reaches only 5.
                if (layoutManager.spanIndex + width == 6) {
                    owner.clearMenuFocus()
                    return true
                }
            }

            // Select passes the key label held in owner, not the holder, to the adapter's
            // callback.
            23, 66 -> {
                (data.callback as Callback2)(adapter)
                return true
            }
        }
        return false
    }

    private fun handleTimeshift(event: Int): Boolean {
        val data = data as ItemAdapter
        val adapter = owner as String
        val holder = holder as TextViewHolder3
        val owner = extra as SearchTimeshiftActivity
        when (event) {
            19 -> if (position < 6) return true
            // Same rules as handleSearchText, but Down checks filteredItems.
            20 -> if (position >= data.items.size - 3 && owner.filteredItems.isNotEmpty()) {
                owner.rvSuggestions.requestFocus()
                return true
            }

            22 -> {
                val item = data.items[position] as String
                val width = when (item) {
                    "CLEAR" -> 2
                    "SPACE" -> 2
                    "DELETE" -> 2
                    else -> 1
                }
                val layoutManager = holder.itemView.layoutParams as GridLayoutManager.LayoutParams
                if (layoutManager.spanIndex + width == 6) {
                    // At the right edge this screen moves focus to its result grid instead of
                    // clearing menu focus.
                    owner.rvGrid.requestFocus()
                    return true
                }
            }

            23, 66 -> {
                (data.callback as Callback2)(adapter)
                return true
            }
        }
        return false
    }

    private fun handleSeries(event: Int): Boolean {
        // Same grid rules as handleSearch on the series screen; select passes a Map item instead.
        val owner = owner as SearchseriesActivity
        val holder = holder as SeriesKeyHolder
        when (event) {
            19 -> {
                val span = (owner.rvGrid.getLayoutManager() as GridLayoutManager).spanCount
                if (position < span) {
                    owner.btnAll.requestFocus()
                    return true
                }
            }

            20 -> {
                val span = (owner.rvGrid.getLayoutManager() as GridLayoutManager).spanCount
                val count = (data as ItemAdapter).items.size
                val getAdapterPosition = holder.adapterPosition

                if (getAdapterPosition != RecyclerView.NO_POSITION && getAdapterPosition + span >= count) {
                    // Jump to the last item when the row below is only partly filled.
                    if (getAdapterPosition / span < (count - 1) / span) {
                        owner.rvGrid.getLayoutManager()?.findViewByPosition(count - 1)?.requestFocus()
                    }
                    return true
                }
            }

            21 -> {
                if (position % 5 == 0) {
                    owner.rvKeyboard.requestFocus()
                    return true
                }
            }

            23, 66 -> {
                ((data as ItemAdapter).callback as Callback2)(extra as Map<*, *>)
                return true
            }
        }
        return false
    }

    private fun handleSeriesText(event: Int): Boolean {
        // Keyboard rules as in handleSearchText, checking suggestionLabels before moving down.
        val data = data as ItemAdapter
        val adapter = owner as String
        val holder = holder as TextViewHolder5
        val owner = extra as SearchseriesActivity
        when (event) {
            19 -> if (position < 6) return true
            20 -> if (position >= data.items.size - 3 && owner.suggestionLabels.isNotEmpty()) {
                owner.rvSuggestions.requestFocus()
                return true
            }

            22 -> {
                val item = data.items[position] as String
                val width = when (item) {
                    "CLEAR" -> 2
                    "SPACE" -> 2
                    "DELETE" -> 2
                    else -> 1
                }
                val layoutManager = holder.itemView.layoutParams as GridLayoutManager.LayoutParams
                if (layoutManager.spanIndex + width == 6) {
                    owner.clearMenuFocus()
                    return true
                }
            }

            23, 66 -> {
                (data.callback as Callback2)(adapter)
                return true
            }
        }
        return false
    }
}
