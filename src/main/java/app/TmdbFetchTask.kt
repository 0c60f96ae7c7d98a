package app

import com.bridatia.tv.myandroidtv.MovieInfoActivity

/**
 * MovieInfoActivity's background fetch (kind 1): the metadata server's movietmdb entry of the
 * movie, read on this thread; its recommendations go to the screen on the UI thread, or the row
 * goes back to placeholders when nothing came.
 */
class TmdbFetchTask(private val activity: MovieInfoActivity, private val tmdbId: String, private val kind: Int) : Runnable {
    override fun run() {
        val payload = activity.fetchTmdbInfo(tmdbId)
        activity.runOnUiThread {
            if (activity.isFinishing || activity.isDestroyed) return@runOnUiThread
            if (payload != null) activity.applyRecommendations(payload) else activity.resetRecommendations()
        }
    }
}
