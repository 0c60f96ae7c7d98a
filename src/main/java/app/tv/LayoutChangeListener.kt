package app.tv

import android.view.View
import com.bridatia.tv.myandroidtv.SearchActivity
import com.bridatia.tv.myandroidtv.SearchseriesActivity

/**
 * The search grids' layout listener (kind 3 SearchActivity, 4 SearchseriesActivity): when the
 * grid's width changes, the cells are bound again so posters are sized to the new column width.
 */
class LayoutChangeListener(private val kind: Int, private val activity: Any) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        if (right - left == oldRight - oldLeft || right - left <= 0) return
        val adapter = when (kind) {
            3 -> (activity as SearchActivity).gridAdapter
            else -> (activity as SearchseriesActivity).gridAdapter
        }
        // Posted: the adapter may not be notified from inside a layout pass.
        v.post { adapter.notifyDataSetChanged() }
    }
}
