package common

import app.tv.retrySeriesCatalog
import com.bridatia.tv.myandroidtv.SearchseriesActivity
import kotlinx.coroutines.CoroutineScope

/**
 * SearchseriesActivity's catalogue load, launched as PlaylistSyncTask(activity, null, 6) when no
 * series are in memory yet: up to three attempts to load the series list (retrySeriesCatalog).
 */
class PlaylistSyncTask(
    private val activity: SearchseriesActivity,
    private val argument: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.retrySeriesCatalog()
    }
}
