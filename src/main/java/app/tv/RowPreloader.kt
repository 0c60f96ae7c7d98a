package app.tv

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bridatia.tv.myandroidtv.LiveAndEpgActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RowPreloader(private val activity: LiveAndEpgActivity) {
    suspend fun preloadRows(windowStart: Int, windowEnd: String) {
        val layoutManager = activity.rvRows.layoutManager as LinearLayoutManager
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
        // Stops when the first position is -1 (RecyclerView.NO_POSITION).
        if (firstVisibleItem == -1) return

        withContext(Dispatchers.IO) { ScopedLoader(firstVisibleItem, lastVisibleItem) }
        // The item count includes both ends, so positions 3..7 give 5 items.
        activity.liveRowAdapter.notifyItemRangeChanged(firstVisibleItem, (lastVisibleItem - firstVisibleItem) + 1)

        // Posting queues the scroll behind the work already pending on the view's main-thread
        // queue.
        activity.rvRows.post(LiveRowScrollRunnable(activity, windowStart, windowEnd))
    }

    /**
     * Preloads EPG data for visible items in the RecyclerView
     */
    suspend fun preloadEpg(layoutManager: LinearLayoutManager) {
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

        // Check if the visible range is valid
        if (firstVisibleItem != RecyclerView.NO_POSITION &&
            lastVisibleItem != RecyclerView.NO_POSITION &&
            firstVisibleItem <= lastVisibleItem) {
            // Iterate through the visible range
            for (i in firstVisibleItem..lastVisibleItem) {
                // Skip index 0
                if (i == 0) continue

                // Ensure index is within bounds of the list
                if (i < AppConfig.epgListings.size) {
                    val currentList = AppConfig.epgListings[i]
                    // Check if list is initialized but empty (avoid reloading non-empty lists or null)
                    if (currentList is List<*> && currentList.isEmpty()) {
                        AppConfig.loadEpgForStream(i)
                    }
                }
            }
        }

        // Continue on the main thread
        withContext(Dispatchers.Main) {
            // Runs even when the range check above failed, so it can receive -1 positions.
            activity.refreshRows(firstVisibleItem, lastVisibleItem)
        }
    }
}
