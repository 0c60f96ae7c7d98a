/*
 * Runs one of several EPG and stream loading paths chosen by commentId, fetching on the IO
 * dispatcher and updating the activity on the main dispatcher.
 */
package app.tv

import com.bridatia.tv.myandroidtv.LiveAndEpgActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Executes the "epgLoad" suspending function with the given LiveAndEpgActivity instance.
 *
 * @param act The LiveAndEpgActivity instance to use.
 */
suspend fun epgLoadSuspend(
    commentId: Int,
    act: LiveAndEpgActivity,
    stream_id: Int,
    type: String
) {
    when (commentId) {
        0 -> {
            // The fetch result is not used directly; the streams shown next are read from
            // AppConfig, with null treated as an empty list.
            withContext(Dispatchers.IO) {
                ApiRepository.getVodCategories(type)
            }
            val streams = AppConfig.streams ?: emptyList()
            withContext(Dispatchers.Main) {
                ListFactory.showStreams(act, streams)
            }
        }

        1 -> {
            // Starts the task in the activity's lifecycle scope and returns at once.
            LifecycleScopes.scopeOf(act).launch(block =
                EpgLoadTask(act, stream_id, type, null))
        }

        2 -> {
            withContext(Dispatchers.IO) {
                ApiRepository.getShortEpg(act.selectedStreamId, AppConfig.selectedDate)
            }
            val streams = AppConfig.streams ?: emptyList()
            // Example: a type of "42.ts" and a stream_id of 42 both reduce to "42" and match; with
            // no match the index falls back to 0.
            val target = StringHelpers.beforeDelimiter(type, ".")
            // Position of the stream whose id matches, ignoring anything after a dot
            val index = streams.indexOfFirst {
                val s = (it as Map<*, *>).get("stream_id")?.toString()
                    ?.let { id -> StringHelpers.beforeDelimiter(id, ".") } ?: ""
                s == target
            }.let { if (it == -1) 0 else it }
            withContext(Dispatchers.Main) {
                SuspendFactory.showStreamAt(act, streams, index, type)
            }

        }

        else -> {
            // Any other commentId passes an updater built with code 1 to setProgramInfo on the IO
            // dispatcher.
            val task = ProgramInfoUpdater(act, 1)
            withContext(Dispatchers.IO) { ApiRepository.setProgramInfo(type, task) }

        }
    }
}
