package app.tv

import androidx.recyclerview.widget.RecyclerView
import com.bridatia.tv.myandroidtv.LiveAndEpgActivity
import com.bridatia.tv.myandroidtv.MovieInfoActivity
import com.bridatia.tv.myandroidtv.SerieInfoActivity

/**
 * Scroll listeners by kind: 2 keeps every EPG programme strip on the timeline offset of the strip
 * the user scrolled; 3 (MovieInfoActivity) and 4 (SerieInfoActivity) hand focus to the selected
 * recommendation card once the row stops while the row itself holds focus.
 */
class RecyclerScrollListener(private val kind: Int, private val target: Any) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (kind != 2 || dx == 0 || syncing) return
        val activity = target as LiveAndEpgActivity
        activity.timelineScrollX = LiveAndEpgActivity.stripScrollX(recyclerView)
        activity.refreshTimeline(false)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        val position = when (kind) {
            3 -> (target as MovieInfoActivity).selectedPosition
            4 -> (target as SerieInfoActivity).selectedIndex
            else -> return
        }
        // Only when the list itself has focus (no card holds it), e.g. after a scroll to a card
        // that was not laid out yet.
        if (!recyclerView.isFocused) return
        recyclerView.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus()
    }

    companion object {
        /**
         * True while LiveAndEpgActivity.scrollRecyclerBy moves a strip to the shared offset: that
         * is not the user's scroll, so it moves no other strip (a short strip stops at its end).
         */
        @JvmField var syncing = false
    }
}
