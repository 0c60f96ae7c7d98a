package app.tv

import android.view.View
import com.bridatia.tv.myandroidtv.NotificationsActivity

/**
 * The notifications screen's click handlers, chosen by kind: 0 deletes the selected message, 1
 * deletes every message shown, 2 (a list row) moves focus to the Delete button. As a one-argument
 * callback, kind 4 takes the movie list CatalogCache.loadCached read from disk.
 */
class ClickListener(private val activity: NotificationsActivity?, private val kind: Int) :
    View.OnClickListener, Callback2 {

    /** The callback form (kind only), e.g. ClickListener(4) for MovieLoader's cache hit. */
    constructor(kind: Int) : this(null, kind)

    override fun onClick(view: View?) {
        val activity = activity ?: return
        when (kind) {
            0 -> {
                val item = activity.notifications.getOrNull(activity.selectedIndex) as? NotificationItem ?: return
                MessageCenter.deleteMessages(listOf(item))
                activity.refreshList(true)
            }
            1 -> {
                val items = activity.notifications.filterIsInstance<NotificationItem>()
                if (items.isEmpty()) return
                MessageCenter.deleteMessages(items)
                activity.refreshList(true)
            }
            2 -> activity.btnDelete.requestFocus()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        if (kind == 4) {
            // The cached movies become the repository's list, as a network load would leave it.
            IptvRepository.channelGroups = arg as List<Map<String, Any?>?>
        }
        return kotlin.Unit
    }
}
