/*
 * Runs PlaylistSyncTask for the index range in a fresh coroutineScope, suspending until it
 * completes.
 */
package app.tv

import kotlinx.coroutines.coroutineScope

class ScopedLoader(
    private val startIndex: Int,
    private val endIndex: Int
) {

    suspend fun load() {
        coroutineScope(PlaylistSyncTask(startIndex, endIndex))
    }
}
