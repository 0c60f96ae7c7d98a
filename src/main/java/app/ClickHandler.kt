package app

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.tv.LiveCoroutineTask
import com.bridatia.tv.myandroidtv.PlaylistsActivity
import kotlinx.coroutines.launch

/**
 * The click listener built as ClickHandler(kind, receiver, argument). Kind 11 is the playlists
 * screen's refresh button: the same reload the screen's timer runs (LiveCoroutineTask 8), unless
 * one is already pending. Other kinds hand on to app.tv.ClickHandler.
 */
class ClickHandler(private val kind: Int, private val receiver: Any, private val argument: Any?) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            11 -> {
                val activity = receiver as PlaylistsActivity
                if (activity.reloadPending || activity.isFinishing) return
                activity.reloadPending = true
                activity.lastRefreshTime = android.os.SystemClock.elapsedRealtime()
                activity.lifecycleScope.launch { LiveCoroutineTask(8, null, activity).run() }
            }
            else -> app.tv.ClickHandler(0, kind, receiver, argument).onClick(view)
        }
    }
}
