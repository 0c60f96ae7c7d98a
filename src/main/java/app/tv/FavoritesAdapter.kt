package app.tv

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

// The favourite groups of LiveActivity's favourites overlay: one row per group name. A click
// selects the row (or clears it when already selected) and hands the name to onSelect ("" for
// none); focusedPosition remembers the row that had focus last.
class FavoritesAdapter(
    items: List<String>,
    @JvmField val onSelect: (Any?) -> Unit,
) : RecyclerView.Adapter<FavoritesViewHolder>() {

    @JvmField var items: List<String> = ArrayList(items)
    @JvmField var selectedPosition: Int = -1
    @JvmField var focusedPosition: Int = -1
    @JvmField val callback: (Any?) -> Unit = onSelect
    @JvmField var streams: List<Any?> = emptyList()

    /** The same selection under the name LiveActivity uses. */
    var selectedIndex: Int
        get() = selectedPosition
        set(value) { selectedPosition = value }

    /** Shows a new list of group names; the selection is kept only while it still fits. */
    fun submit(list: List<String>) {
        items = ArrayList(list)
        if (selectedPosition >= items.size) selectedPosition = -1
        if (focusedPosition >= items.size) focusedPosition = -1
        notifyDataSetChanged()
    }

    fun updateItems(list: List<String>) = submit(list)

    fun setItems(list: List<String>) = submit(list)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoritesViewHolder {
        val density = parent.resources.displayMetrics.density
        val row = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (44 * density).toInt()).apply {
                setMargins(0, (3 * density).toInt(), 0, (3 * density).toInt())
            }
            gravity = Gravity.CENTER_VERTICAL
            setPadding((14 * density).toInt(), 0, (14 * density).toInt(), 0)
            textSize = 15f
            maxLines = 1
            isFocusable = true
            isFocusableInTouchMode = true
            isClickable = true
        }
        return FavoritesViewHolder(row)
    }

    override fun onBindViewHolder(holder: FavoritesViewHolder, position: Int) {
        val row = holder.textView
        row.text = items[position]
        style(row, row.hasFocus(), position == selectedPosition)
        row.setOnClickListener(ActionClickListener5(4, holder, this))
        row.setOnKeyListener(DpadKeyHandler(3, row, this))
        row.setOnFocusChangeListener { _, hasFocus ->
            val current = holder.bindingAdapterPosition
            if (hasFocus && current != RecyclerView.NO_POSITION) focusedPosition = current
            style(row, hasFocus, current == selectedPosition)
        }
    }

    private fun style(row: TextView, focused: Boolean, selected: Boolean) {
        val bg = GradientDrawable()
        bg.cornerRadius = 10 * row.resources.displayMetrics.density
        bg.setColor(
            when {
                focused -> Color.WHITE
                selected -> Color.parseColor("#FFB400")
                else -> Color.parseColor("#1E1E1E")
            }
        )
        row.background = bg
        row.setTextColor(if (focused || selected) Color.BLACK else Color.WHITE)
    }
}

// One row of FavoritesAdapter: the group name.
class FavoritesViewHolder(@JvmField val textView: TextView) : RecyclerView.ViewHolder(textView)
