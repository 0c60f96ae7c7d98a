package app

import com.bridatia.tv.myandroidtv.MovieInfoActivity

/**
 * MovieInfoActivity.refreshRecommendations' posted step (kind 0; the movie twin of
 * app.tv.DelayedLoader). Only the latest request applies: it records the (name, poster) pairs; a
 * reset (keepFirst) still unanswered after its delay with nothing loaded ends the placeholder
 * state, leaving the row empty.
 */
class DelayedShow(
    private val token: Int,
    private val activity: MovieInfoActivity,
    private val snapshot: List<Pair<String, String>>,
    private val keepFirst: Boolean,
    private val kind: Int,
) : Runnable {
    override fun run() {
        if (token != activity.requestCounter || activity.isFinishing || activity.isDestroyed) return
        activity.cachedItems = snapshot
        if (keepFirst && activity.recommendationItems.isEmpty()) {
            activity.recommendationsAdapter.showPlaceholders = false
            activity.recommendationsAdapter.notifyDataSetChanged()
        }
    }
}
