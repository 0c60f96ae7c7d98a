package app.tv

import androidx.recyclerview.widget.LinearLayoutManager
import com.bridatia.tv.myandroidtv.LiveAndEpgActivity

/** An entry of the EPG screen's drawer: [deviceId] is its key (for a day, its "yyyy-MM-dd" date), [label] its text. */
class DeviceItem(@JvmField val deviceId: String, @JvmField val label: String = deviceId)

/** After a day is chosen in the drawer: the loaded programmes are dropped and the visible rows load that day's. */
suspend fun DrawerSync(activity: LiveAndEpgActivity) {
    for (i in AppConfig.epgListings.indices) AppConfig.epgListings[i] = emptyList()
    val layoutManager = activity.rvRows.layoutManager as? LinearLayoutManager ?: return
    activity.loadVisibleRows(layoutManager)
}
