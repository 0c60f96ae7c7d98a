package app.tv

import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bridatia.tv.myandroidtv.ShiftActivity

// D-pad keys of the catch-up lists and of the settings category pickers. With ShiftActivity:
// kind 0 = a category row (right goes to the channel grid), kind 1 = a channel card (left from the
// first column goes back to the categories). With an ItemAdapter (pickers 1 and 2): left is kept
// inside the list; right goes on to the overlay's buttons beside it (the window's move).
class ChannelClickListener private constructor(
    @JvmField val kind: Int,
    private val activity: ShiftActivity?,
    private val adapter: ItemAdapter?,
) : View.OnKeyListener {

    constructor(activity: ShiftActivity, kind: Int) : this(kind, activity, null)
    constructor(kind: Int, adapter: ItemAdapter) : this(kind, null, adapter)

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action != KeyEvent.ACTION_DOWN) return false
        val shift = activity
        if (shift == null) {
            // Left stays on the row; Right reaches Save / Back, right of the list.
            return keyCode == KeyEvent.KEYCODE_DPAD_LEFT
        }
        return when (kind) {
            0 -> {
                if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) return false
                // Nothing to go to while the category has no channels: the key is kept.
                if (shift.channelAdapter.items.isEmpty()) return true
                val first = (shift.rvChannels.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager)
                    ?.findFirstVisibleItemPosition()?.takeIf { it >= 0 } ?: 0
                shift.scrollToChannel(first)
                true
            }
            else -> {
                if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT) return false
                val holder = shift.rvChannels.findContainingViewHolder(v) ?: return false
                val position = holder.bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION || position % shift.spanCount != 0) return false
                shift.scrollToSelectedCategory()
                true
            }
        }
    }
}
