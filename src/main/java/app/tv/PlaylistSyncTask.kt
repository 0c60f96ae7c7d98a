package app.tv

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * ScopedLoader's block: launches the EPG load of each row from startIndex to endIndex (both ends),
 * one child per row, so the enclosing coroutineScope returns once all of them are loaded.
 */
class PlaylistSyncTask(
    private val startIndex: Int,
    private val endIndex: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        for (index in startIndex..endIndex) {
            scope.launch { AppConfig.loadEpgForStream(index) }
        }
    }
}
