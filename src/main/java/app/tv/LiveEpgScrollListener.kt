/*
 * Follows scrolling of the guide rows on LiveAndEpgActivity. While the list drags or settles,
 * pendingFlag is true and any loadJob is cancelled. Once it goes idle, the flag clears, a
 * LiveEpgTask of kind 12 is posted to rvRows and reloadEpgData runs.
 */
package app.tv

import androidx.recyclerview.widget.RecyclerView
import com.bridatia.tv.myandroidtv.LiveAndEpgActivity

class LiveEpgScrollListener(
    private val activity: LiveAndEpgActivity
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, state: Int): Unit = with(activity) {
        when (state) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                pendingFlag = false
                loadJob?.cancel()
                rvRows.post(LiveEpgTask(this, 12))
                reloadEpgData()
            }

            RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                pendingFlag = true
                loadJob?.cancel()
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Only vertical movement marks pending. Horizontal-only scrolls leave the flag unchanged.
        if (dy != 0) activity.pendingFlag = true
    }
}
