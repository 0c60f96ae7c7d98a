package app.tv

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * LiveCoroutineTask's name for SeriesInfoFetcher's first-episode lookup (mode 3): the called form
 * (fragment, seriesId, completion, mode) as a coroutine block returning its (episode id, extension)
 * pair, or null.
 */
object SeriesEpisodeLookup {
    operator fun invoke(fragment: SeriesFragment, seriesId: String, completion: Continuation<*>?, mode: Int): suspend CoroutineScope.() -> Any? = {
        SeriesInfoFetcher(fragment, seriesId, null, mode).invokeSuspend(UnitValue.INSTANCE)
    }
}
