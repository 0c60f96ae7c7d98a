package app.tv

import com.bridatia.tv.myandroidtv.SerieInfoActivity

/**
 * SerieInfoActivity.loadRecommendations' posted step (kind 1). Only the latest request applies:
 * it records the posters; a reset (immediate) that is still unanswered after its delay with
 * nothing loaded ends the placeholder state, leaving the row empty.
 */
class DelayedLoader(
    private val requestId: Int,
    private val activity: SerieInfoActivity,
    private val items: List<PosterItem>,
    private val immediate: Boolean,
    private val kind: Int,
) : Runnable {
    override fun run() {
        if (requestId != activity.loadRequestCount || activity.isFinishing || activity.isDestroyed) return
        activity.posterItems = items
        if (immediate && activity.recommendations.isEmpty()) {
            activity.recommendationsAdapter.loading = false
            activity.recommendationsAdapter.notifyDataSetChanged()
        }
    }
}
