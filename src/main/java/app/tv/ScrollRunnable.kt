package app.tv

import androidx.recyclerview.widget.RecyclerView
import com.bridatia.tv.myandroidtv.ProfileEdit
import com.bridatia.tv.myandroidtv.TimeShiftActivity

/**
 * Posted scroll-and-focus steps, chosen by kind: 0 and 1 (ProfileEdit) bring the current language
 * (0) or avatar (1) into the grid and focus it, -1 when nothing matched focusing the first cell;
 * 10 (TimeShiftActivity) focuses entry [position] of a day row once it has scrolled there; the
 * (list, position) form (Profile) only scrolls the list back to [position].
 */
class ScrollRunnable private constructor(
    private val kind: Int,
    private val position: Int,
    private val list: RecyclerView?,
    private val owner: Any?
) : Runnable {

    constructor(profileEdit: ProfileEdit, position: Int, kind: Int) : this(kind, position, null, profileEdit)

    constructor(position: Int, kind: Int, list: RecyclerView, activity: TimeShiftActivity) :
        this(kind, position, list, activity as Any)

    constructor(list: RecyclerView, position: Int) : this(SCROLL_ONLY, position, list, null)

    override fun run() {
        when (kind) {
            0, 1 -> {
                val profileEdit = owner as ProfileEdit
                if (profileEdit.isFinishing) return
                val grid = if (kind == 1) profileEdit.avatarList else profileEdit.languageList
                focusPosition(grid, if (position < 0) 0 else position)
            }
            10 -> {
                val activity = owner as TimeShiftActivity
                if (activity.isFinishing) return
                val entries = list ?: return
                val holder = entries.findViewHolderForAdapterPosition(position)
                if (holder == null || !holder.itemView.requestFocus()) entries.requestFocus()
            }
            else -> list?.scrollToPosition(if (position < 0) 0 else position)
        }
    }

    /** Scrolls [grid] to [target] and focuses its cell once laid out (the grid itself if none). */
    private fun focusPosition(grid: RecyclerView, target: Int) {
        if (grid.adapter == null || grid.adapter!!.itemCount == 0) {
            grid.requestFocus()
            return
        }
        val index = target.coerceAtMost(grid.adapter!!.itemCount - 1)
        grid.scrollToPosition(index)
        grid.post {
            val holder = grid.findViewHolderForAdapterPosition(index)
            if (holder == null || !holder.itemView.requestFocus()) grid.requestFocus()
        }
    }

    private companion object {
        const val SCROLL_ONLY = -1
    }
}
