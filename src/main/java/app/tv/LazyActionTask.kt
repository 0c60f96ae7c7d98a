/*
 * Bundles several small actions behind ActionCallback, chosen by kind from two untyped slots. They
 * show a callback's text, pick a label, switch a live channel, launch menu coroutines and apply
 * subtitle sources to a panel. Kinds 0, 1, 5 and the rest run synchronously, while kinds 2 to 4
 * hand their work to the activity's lifecycleScope and return at once.
 */
package app.tv

import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.bridatia.tv.myandroidtv.LiveAndEpgActivity
import com.bridatia.tv.myandroidtv.MenuActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LazyActionTask(private val kind: Int, private val first: Any?, private val second: Any?) : ActionCallback {

    /**
     * The list form always builds kind 1.
     */
    constructor(second: List<*>, first: ActionCallback) : this(1, first, second)

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val callback = first as ActionCallback
                val view = second as TextView
                val result = callback.invoke() as String
                view.text = result
                // GONE when blank, so an empty line takes no layout space.
                view.visibility = if (result.isBlank()) View.GONE else View.VISIBLE
                return Unit
            }

            1 -> {
                val menuItems = second as List<ButtonLabel>
                val callback = first as ActionCallback
                // Returns the value of the entry whose key equals the callback's result. When none
                // matches or that value is null, the first entry's value is used, and an empty
                // list throws.
                return (menuItems.find { it.key == callback.invoke() }?.value as String?)
                    ?: (menuItems[0].value as String?)
            }

            2 -> {
                val activity = first as LiveAndEpgActivity
                activity.closeDrawer()
                val streamId = (second as ChannelInfo).id
                // Stop and release failures are only printed, so the switch to the new stream
                // still goes ahead.
                try {
                    activity.player?.stop()
                    activity.player?.release()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Cancels any earlier load before the placeholders go in; a null job is skipped.
                activity.loadJob?.cancel()
                activity.closeDrawer()
                // Placeholder rows shown while the streams load.
                val dummySegments = List(10) {
                    ListFactory.of(
                        ButtonLabel("category_name", "Chargement..."),
                        ButtonLabel("stream_id", "")
                    )
                }
                // Ten placeholder rows with an empty stream_id replace the list at once, before
                // NtLoad starts on the IO dispatcher.
                activity.liveRowAdapter.items = dummySegments
                activity.liveRowAdapter.notifyDataSetChanged()
                activity.lifecycleScope.launch(
                    Dispatchers.IO,
                    block = NtLoad(streamId, activity, null, 0)
                )
                return Unit
            }

            3 -> {
                val activity = first as MenuActivity
                val item = second as MovieFragment
                // Launched on Main and not awaited, so invoke returns before the task runs.
                activity.lifecycleScope.launch(
                    Dispatchers.Main,
                    block = LiveCoroutineTask(activity, item, null, 5)
                )
                return Unit
            }

            4 -> {
                val activity = first as MenuActivity
                val item = second as SeriesPanel
                activity.lifecycleScope.launch(
                    Dispatchers.Main,
                    block = LiveCoroutineTask(activity, item, null, 6)
                )
                return Unit
            }

            5 -> {
                val playerInstance = first as PlaybackPanel
                val sources = second as Map<String, EmbeddedSubtitleSource>
                // isUpdating is true only while applySources runs and is reset once it returns.
                playerInstance.isUpdating = true
                playerInstance.applySources(sources)
                playerInstance.isUpdating = false
                return Unit
            }

            else -> {
                val playerInstance = first as TrackPanel
                val sources = second as Map<String, EmbeddedSubtitleSource>
                playerInstance.isUpdating = true
                playerInstance.applySources(sources)
                playerInstance.isUpdating = false
                return Unit
            }
        }
    }
}
