package app.tv

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The mode picks which load runs. Modes 0 and 3 both fetch the token, and any mode outside 0 to 4
 * loads live streams.
 */
class ContentLoader(
    private val mode: Int,
) : suspend (CoroutineScope) -> Any? {
    /** The coroutine-block form the callers write: (arity, mode[, completion]). */
    constructor(arity: Int, mode: Int, completion: Any? = null) : this(mode)

    /** Runs the chosen load in the caller's coroutine (PinCheckTask reads the token this way). */
    suspend fun load(): Any? = kotlinx.coroutines.coroutineScope { invoke(this) }

    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (mode) {
            0 -> {
                return AppConfig.fetchToken()
            }
            1 -> {
                // Each step runs even when the previous one failed; failures are only logged.
                try {
                    AppConfig.fetchVodAsync()
                } catch (e: Exception) {
                    Log.e("LOAD", "Erreur Movies categories", e)
                }

                try {
                    withContext(Dispatchers.IO, MovieLoader())
                    com.bridatia.tv.myandroidtv.getallM()
                } catch (e: Exception) {
                    Log.e("LOAD", "Erreur VOD", e)
                }

                try {
                    AppConfig.fetchSeriesAsync()
                } catch (e: Exception) {
                    Log.e("LOAD", "Erreur Series categories", e)
                }

                try {
                    withContext(Dispatchers.IO, SeriesFetcher())
                    // Home's series rows (getallS), the step the first commit ran here.
                    withContext(Dispatchers.IO) { SeriesFetcher2(2, null).invokeSuspend(Unit) }
                } catch (e: Exception) {
                    Log.e("LOAD", "Erreur Series", e)
                }

                try {
                    AppConfig.fetchStreamsAsync()
                } catch (e: Exception) {
                    Log.e("LOAD", "Erreur Live categories", e)
                }

                // If this last step fails, the value returned is the Int from Log.e, not the job's
                // result.
                return try {
                    withContext(Dispatchers.IO, ChannelSyncJob())
                } catch (e: Exception) {
                    Log.e("LOAD", "Erreur Live", e)
                }
            }
            // Modes 2 and 4 catch nothing, so a failure here reaches the caller.
            2 -> {
                withContext(Dispatchers.IO, VodRefreshTask())
                return Unit
            }
            3 -> {
                return AppConfig.fetchToken()
            }
            4 -> {
                withContext(Dispatchers.IO, SeriesFetcher())
                return Unit
            }
            // Catch-up (ShiftActivity): the live categories that hold a channel with an archive.
            5 -> {
                LiveCategoriesFetcher(2, null).invokeSuspend(Unit)
                ChannelSyncJob().invoke(scope)
                val archived = AppConfig.channelList.filter { (it["tv_archive"]?.toString() ?: "").startsWith("1") }.map { it["category_id"].toString() }
                AppConfig.shiftCategories.clear()
                AppConfig.categoryList.filterTo(AppConfig.shiftCategories) { (it as? Map<*, *>)?.get("category_id").toString() in archived }
                return Unit
            }
            else -> {
                return AppConfig.fetchStreamsAsync()
            }
        }
    }

    companion object {
        /** The whole catalogue (categories, movies, series, live) loaded on IO behind the screen (mode 1). */
        @JvmStatic
        suspend fun loadCatalogDataInBackgroundAsync(): Any? = withContext(Dispatchers.IO) { ContentLoader(1).invoke(this) }
    }
}
