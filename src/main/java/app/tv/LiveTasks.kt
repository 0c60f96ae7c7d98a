package app.tv

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bridatia.tv.myandroidtv.FixedCenterLayoutManager
import com.bridatia.tv.myandroidtv.LiveActivity

// LiveActivity's small posted steps for the channel list.

/**
 * (activity, channelId, retry): tries scrollToChannelId again with the next retry count.
 * (target, retries, activity, layoutManager): focuses row target once it is laid out, trying again
 * on the next frames while retries remain.
 */
class ChannelScrollTask private constructor(
    private val activity: LiveActivity,
    private val channelId: String?,
    private val index: Int,
    private val count: Int,
    private val layoutManager: RecyclerView.LayoutManager?,
) : Runnable {
    constructor(activity: LiveActivity, channelId: String, retry: Int) : this(activity, channelId, -1, retry, null)
    constructor(target: Int, retries: Int, activity: LiveActivity, layoutManager: RecyclerView.LayoutManager?) :
        this(activity, null, target, retries, layoutManager)

    override fun run() {
        if (channelId != null) {
            activity.scrollToChannelId(count + 1, channelId)
            return
        }
        val list = activity.rvChannels
        (layoutManager as? FixedCenterLayoutManager)?.scrollItemToCenter(list, index)
        val holder = list.findViewHolderForAdapterPosition(index)
        if (holder != null) {
            list.descendantFocusability = android.view.ViewGroup.FOCUS_AFTER_DESCENDANTS
            holder.itemView.requestFocus()
        } else if (count > 0) {
            list.post(ChannelScrollTask(index, count - 1, activity, layoutManager))
        } else {
            list.descendantFocusability = android.view.ViewGroup.FOCUS_AFTER_DESCENDANTS
        }
    }
}

/** Focuses row index of the favourites overlay list (kind 0) or of the channel list (other kinds). */
class IndexFocusTask(private val activity: LiveActivity, private val index: Int, private val kind: Int) : Runnable {
    override fun run() {
        val list = if (kind == 0) activity.rvFavoritesOverlay else activity.rvChannels
        val holder = list.findViewHolderForAdapterPosition(index)
        if (holder != null) holder.itemView.requestFocus() else list.requestFocus()
        if (kind != 0 && index >= 0) activity.selectedChannelIndex = index
    }
}

/** playChannelAt again once the list has scrolled, with the next retry count. */
class PlayChannelRetry(
    private val activity: LiveActivity,
    private val channel: Map<*, *>,
    private val index: Int,
    private val retry: Int,
) : Runnable {
    override fun run() = activity.playChannelAt(channel, index, retry + 1)
}

/** Sets the EPG progress bar's fill to fraction of its track's width. */
class ProgressFillTask(private val activity: LiveActivity, private val fraction: Float) : Runnable {
    override fun run() {
        val fill = activity.epgProgressFill
        val track = fill.parent as? View ?: return
        val params = fill.layoutParams
        params.width = (track.width * fraction.coerceAtLeast(0f)).toInt()
        fill.layoutParams = params
    }
}
