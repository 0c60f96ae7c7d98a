package app.tv

import app.tv.ProfileLoader2.refreshHeader
import com.bridatia.tv.myandroidtv.Home
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine block built as HomeFirstLoad(target, null, kind): 1 is Home's first load (catalogue, header
 * and rows), done by ProfileLoader2's Home.refreshHeader.
 */
object HomeFirstLoad {
    operator fun invoke(target: Any, completion: Continuation<*>?, kind: Int): suspend CoroutineScope.() -> Unit = {
        when (kind) {
            1 -> (target as Home).refreshHeader()
            else -> throw IllegalArgumentException("HomeFirstLoad kind $kind")
        }
    }
}
