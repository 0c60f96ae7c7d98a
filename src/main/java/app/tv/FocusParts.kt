package app.tv

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A channel list adapter that keeps one selected row (FocusHighlightListener kind 1 reapplies it). */
abstract class ChannelListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var selected = RecyclerView.NO_POSITION

    fun selectedIndex(): Int = selected

    /** Selects [index] and redraws the old and the new selected rows. */
    fun updateSelection(index: Int) {
        val old = selected
        selected = index
        if (old != RecyclerView.NO_POSITION) notifyItemChanged(old)
        if (index != RecyclerView.NO_POSITION) notifyItemChanged(index)
    }
}

/** Drives a seek bar [view]'s look from its focused and active flags (FocusHighlightListener kind 2). */
class SeekBarController(private val view: View) {
    @JvmField var focused = false
    @JvmField var active = false

    /** Shows the focused and active flags on the view. */
    fun refresh() {
        view.isSelected = focused
        view.isActivated = active
        view.invalidate()
    }

    fun setVisible(visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}

/** A channel row whose [rowView] carries the focus ring (FocusHighlightListener kind 4). */
class ChannelRowHolder(view: View) : RecyclerView.ViewHolder(view) {
    @JvmField val rowView: View = view
}

/** A series row's container is its item view (focus background, FocusHighlightListener kind 9). */
val SeriesItemHolder.containerView: View get() = itemView
