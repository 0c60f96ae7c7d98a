package app.tv

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The catch-up days list's layout listener (kind 3, TimeShiftLayoutManager's list): when the list's
 * size changes, its day rows are bound again so their programme strips fit the new size.
 */
class DaysLayoutChangeListener(private val kind: Int) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        if (right - left == oldRight - oldLeft && bottom - top == oldBottom - oldTop) return
        val adapter = (v as? RecyclerView)?.adapter ?: return
        // Posted: the adapter may not be notified from inside a layout pass.
        v.post { adapter.notifyDataSetChanged() }
    }
}
