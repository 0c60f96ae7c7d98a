/*
 * Waits reloadDelayMs, then refreshes the visible rows of rvRows: their positions are collected on
 * the IO dispatcher, the adapter is told that range changed, and reminder UI is re-synced on the
 * main thread.
 */
package app.tv

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bridatia.tv.myandroidtv.LiveAndEpgActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun LiveAndEpgActivity.visibleRowsRefresher() {
    delay(reloadDelayMs)
    // A null or non-linear layout manager ends the refresh silently.
    val lm = rvRows.layoutManager as? LinearLayoutManager ?: return
    val first = lm.findFirstVisibleItemPosition()
    val last = lm.findLastVisibleItemPosition()
    // NO_POSITION shows up when no row is laid out, such as an empty list.
    if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) return

    // Collected off the main thread; only the visible range is handed to the worker.
    val newItems = ArrayList<Int>()
    withContext(Dispatchers.IO) {
        for (position in first..last) {
            newItems.add(position)
        }
    }
    if (newItems.isNotEmpty()) {
        // The count includes both ends: first 3 and last 7 give 5 items.
        liveRowAdapter.notifyItemRangeChanged(first, last - first + 1)
        rvRows.post { updateReminderButtonState() }
        // Runs 120 ms after posting, once for each collected position.
        rvRows.postDelayed({ for (pos in newItems) syncReminderUiFromService(pos) }, 120)
    }
}
