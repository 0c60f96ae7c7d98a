/*
 * A posted step for the row list of a LiveAndEpgActivity, chosen by mode; the constructor that
 * takes the layout manager first always uses mode 0. Mode 0 rebinds the visible rows, refreshes
 * the timeline and posts a RowFocusRunnable for the last visible row. Mode 1 loads channel
 * programs and schedules mode 2 after 400 ms. Other modes either focus the first program row, or
 * align row 0's program list with the timeline scroll and load the visible rows on the IO
 * dispatcher.
 */
package app.tv

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bridatia.tv.myandroidtv.LiveAndEpgActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LiveRowRunnable : Runnable {
    private val activity: LiveAndEpgActivity
    private val layoutManager: LinearLayoutManager
    private val mode: Int

    constructor(layoutManager: LinearLayoutManager, activity: LiveAndEpgActivity) {
        this.mode = 0
        this.layoutManager = layoutManager
        this.activity = activity
    }

    constructor(activity: LiveAndEpgActivity, layoutManager: LinearLayoutManager, mode: Int) {
        this.mode = mode
        this.activity = activity
        this.layoutManager = layoutManager
    }

    override fun run() {
        when (mode) {
            0 -> {
                val firstVisible = layoutManager.findFirstVisibleItemPosition()
                val lastVisible = layoutManager.findLastVisibleItemPosition()
                // Both ends must be known. The count is inclusive: for positions 3 to 7, it is 7 -
                // 3 + 1 = 5.
                if (firstVisible != RecyclerView.NO_POSITION && lastVisible != RecyclerView.NO_POSITION) {
                    activity.liveRowAdapter.notifyItemRangeChanged(
                        firstVisible,
                        lastVisible - firstVisible + 1,
                    )
                    activity.refreshTimeline(false)
                    activity.rvRows.post(RowFocusRunnable(activity, lastVisible, 3))
                }
            }

            1 -> {
                activity.loadChannelPrograms(0, null)
                activity.rvRows.postDelayed(LiveRowRunnable(activity, layoutManager, 2), 400)
            }

            else -> {
                val nestedRow = activity.rvRows.findViewHolderForAdapterPosition(0) as? EpgRowHolder
                if (nestedRow == null) {
                    activity.focusFirstProgramRow()
                } else {
                    // Any running scroll is stopped first, so it does not move the list after
                    // syncRowScroll sets the position.
                    nestedRow.programsList.stopScroll()
                    LiveAndEpgActivity.syncRowScroll(nestedRow.programsList, activity.timelineScrollX, true)
                    activity.lifecycleScope.launch(Dispatchers.IO) { activity.loadVisibleRows(layoutManager) }
                }
            }
        }
    }
}
