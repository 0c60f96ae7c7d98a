package app.tv

import com.bridatia.tv.myandroidtv.LiveAndEpgActivity

/**
 * The EPG grid's posted focus moves, run after a row scroll has laid the target row out. Modes 7
 * (up) and 8 (down) focus the programme on screen in row [position] (the programme strips' keys);
 * 9, 10 and 11 focus the channel logo of row [position]; 12 focuses the logo of the row below
 * [position] (down from the logo column); 3 gives row [position] its programme focus back after a
 * refresh of the visible rows, when focus is on nothing (a view that holds it, as the nav bar at the
 * start, keeps it). A row that is not laid out leaves focus on the grid.
 */
class RowFocusRunnable(
    @JvmField val activity: LiveAndEpgActivity,
    @JvmField val position: Int,
    @JvmField val mode: Int
) : Runnable {
    override fun run() {
        val rows = activity.rvRows
        val target = if (mode == 12) position + 1 else position
        val holder = rows.findViewHolderForAdapterPosition(target) as? ProgramRowViewHolder
        when (mode) {
            3 -> if (activity.window.currentFocus == null && holder != null) activity.focusProgram(holder, target, 0)
            7, 8 -> if (holder != null) activity.focusProgram(holder, target, 0) else rows.requestFocus()
            else -> if (holder != null) holder.logoContainer.requestFocus() else rows.requestFocus()
        }
    }
}
