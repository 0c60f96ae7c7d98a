package app

import com.bridatia.tv.myandroidtv.MovieInfoActivity

/**
 * Posted after MovieInfoActivity scrolls its recommendations row: focuses the card at position, or,
 * when that card is not laid out yet, leaves the position pending for PosterAdapter3 to focus when
 * the card attaches.
 */
class ScrollToPosition(private val activity: MovieInfoActivity, private val position: Int, private val kind: Int) : Runnable {
    override fun run() {
        val holder = activity.recommendationsList.findViewHolderForAdapterPosition(position)
        if (holder != null) {
            activity.pendingPosition = -1
            holder.itemView.requestFocus()
        } else {
            activity.pendingPosition = position
        }
    }
}
