package app.tv

import com.bridatia.tv.myandroidtv.LiveActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// LiveActivity's category load, launched from onCreate (kind 2): get_live_categories on IO
// (LiveCategoriesFetcher, which drops adult ones with noAdult), then on the main thread the hidden
// ones are dropped, the order applied, the list shown and its first category loaded
// (BackgroundWorker 2).
class CategoryLoadTask(private val activity: LiveActivity, private val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) { LiveCategoriesFetcher(kind, null).invokeSuspend(Unit) }
        if (activity.isDestroyed) return
        BackgroundWorker(2, activity).run()
    }
}
