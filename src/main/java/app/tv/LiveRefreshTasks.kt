package app.tv

import androidx.recyclerview.widget.RecyclerView
import com.bridatia.tv.myandroidtv.LiveAndEpgActivity
import com.bridatia.tv.myandroidtv.ShiftActivity
import com.bridatia.tv.myandroidtv.TimeShiftActivity

// The UI steps LiveCoroutineTask posts after its loads: the catch-up channel grid, the replay
// days list and the EPG rows are brought back to their start and given focus.

/** After ShiftActivity's channels load: the grid goes back to its first card, which takes focus. */
class ChannelRefresh(private val activity: ShiftActivity, @JvmField val kind: Int) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.channelAdapter.items.isEmpty()) return
        activity.scrollToChannel(0)
    }
}

/** After the replay days load: the days list shows the selected day and focuses it. */
class TimeShiftDaysRefresh(private val activity: TimeShiftActivity, @JvmField val kind: Int) : Runnable {
    override fun run() {
        if (activity.isFinishing) return
        val list = activity.rvDays
        val index = activity.selectedDayIndex.coerceAtLeast(0)
        list.scrollToPosition(index)
        val holder = list.findViewHolderForAdapterPosition(index)
        if (holder != null) holder.itemView.requestFocus() else list.post { list.findViewHolderForAdapterPosition(index)?.itemView?.requestFocus() }
    }
}

/** After the EPG of the screen's channels loads: the rows are rebound and the visible ones load their programmes. */
class EpgActivityRefresh(private val activity: LiveAndEpgActivity, @JvmField val kind: Int) : Runnable {
    override fun run() {
        if (activity.isFinishing) return
        val rows: RecyclerView = activity.rvRows
        rows.adapter?.notifyDataSetChanged()
        rows.post(LiveEpgTask(activity, 1))
    }
}
