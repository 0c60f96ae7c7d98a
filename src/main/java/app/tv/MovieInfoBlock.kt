package app.tv

import com.bridatia.tv.myandroidtv.Home
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Home's detail loads, built as MovieInfoBlock(home, id, item, null, kind) (1 series info, 3 VOD info) and
 * MovieInfoBlock(item, home, tmdbId, null) (the title logo from the metadata server); MovieInfoLoader does
 * the work and writes the results back into the item when it is mutable.
 */
object MovieInfoBlock {
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(
        home: Home,
        id: String,
        item: Map<String, Any?>?,
        completion: Continuation<*>?,
        kind: Int
    ): suspend CoroutineScope.() -> Unit = {
        MovieInfoLoader(home, id, item as? MutableMap<String, Any?>, kind).load()
    }

    operator fun invoke(
        item: MutableMap<String, Any?>?,
        home: Home,
        tmdbId: String,
        completion: Continuation<*>?
    ): suspend CoroutineScope.() -> Unit = {
        MovieInfoLoader(home, tmdbId, item, MovieInfoLoader.KIND_LOGO).load()
    }
}
