/*
 * A posted step that moves a LiveAndEpgActivity row to the current time and then focuses it, in
 * two passes. Mode 0 updates the play/pause icon, scrolls the row to now and posts mode 1 150 ms
 * later, giving the scroll time to land before focus. Mode 1 focuses the row's first program and
 * opens the drawer for the stream. Other modes load the row's programs in the activity's lifecycle
 * scope.
 */
package app.tv

import androidx.lifecycle.lifecycleScope
import com.bridatia.tv.myandroidtv.LiveAndEpgActivity
import kotlinx.coroutines.launch

class LiveRowScrollRunnable(
    private val activity: LiveAndEpgActivity,
    private val rowIndex: Int,
    private val streamId: String,
    private val mode: Int,
) : Runnable {
    /** RowPreloader's form: mode 0, scroll the row to now and then focus it. */
    constructor(activity: LiveAndEpgActivity, rowIndex: Int, streamId: String) : this(activity, rowIndex, streamId, 0)

    override fun run() {
        when (mode) {
            0 -> {
                activity.updatePlayPauseIcon()
                activity.scrollToNow(rowIndex)
                activity.rvRows.postDelayed(
                    LiveRowScrollRunnable(
                        activity,
                        rowIndex,
                        streamId,
                        mode = 1,
                    ),
                    150,
                )
            }

            1 -> {
                val row = activity.rvRows.findViewHolderForAdapterPosition(rowIndex) as? EpgRowHolder
                // If no row is laid out at rowIndex, neither focus nor the drawer happens.
                if (row != null) {
                    activity.focusProgramRow(row, rowIndex, 0)
                    val sid = streamId.substringBefore(".")
                    if (sid.isNotEmpty()) {
                        activity.openDrawer(sid)
                    }
                }
            }

            else -> {
                activity.lifecycleScope.launch { activity.loadRowPrograms(rowIndex, streamId) }
            }
        }
    }
}
