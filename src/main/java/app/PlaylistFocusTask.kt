package app

import android.view.View
import com.Baydeck.Baytv.R
import com.bridatia.tv.myandroidtv.PlaylistsActivity

/**
 * Posted on PlaylistsActivity's list once its rows are laid out: brings the row at index into
 * view and focuses it. Kind 0 follows a reload; kind 1 the first selection, where an empty list
 * leaves focus on the refresh button.
 */
class PlaylistFocusTask(private val activity: PlaylistsActivity, private val index: Int, private val kind: Int) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) return
        val list = activity.rvPlaylists
        val count = list.adapter?.itemCount ?: 0
        if (index < 0 || index >= count) {
            if (kind == 1) activity.findViewById<View?>(R.id.btnRefreshPlaylist)?.requestFocus()
            return
        }
        list.scrollToPosition(index)
        val row = list.findViewHolderForAdapterPosition(index)?.itemView
        if (row != null) row.requestFocus() else list.post(PlaylistFocusTask(activity, index, kind))
    }
}
