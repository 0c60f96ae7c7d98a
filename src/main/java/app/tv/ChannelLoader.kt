/*
 * Builds the live-channel list of a LiveActivity in one of two ways: a name search over
 * AppConfig.channelList, or a category load that a saved id order can rearrange. A third function
 * fetches EPG data. Results go into the shared lists AppConfig.streams and AppConfig.vodList, with
 * one icon per stream at the same index, and then to activity.channelAdapter. Loading steps run on
 * Dispatchers.IO.
 */
package app.tv

import com.bridatia.tv.myandroidtv.LiveActivity
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * An empty query reloads the current category, or does nothing if no category is set.
 */
suspend fun filterChannels(categoryId: String, activity: LiveActivity) {
    if (categoryId.length == 0) {
        if (!activity.currentCategoryId.isBlank()) {
            activity.loadCategory(activity.currentCategoryId)
        }
    } else {
        // If no channels are loaded yet, ChannelSyncJob(2) runs on the IO dispatcher before the
        // search.
        if (AppConfig.channelList.isEmpty()) {
            withContext(Dispatchers.IO, ChannelSyncJob(2))
        }
        val matches = ArrayList<Map<String, Any?>>()
        val matchIcons = ArrayList<kotlin.Any>()
        for (item in AppConfig.channelList) {
            val channel = (item as? Map<String, Any?>) ?: continue
            val rawName = channel["name"]
            // Names are trimmed and lowercased but the query is not, so a query such as "Sport"
            // matches nothing. A null name becomes "" and never matches.
            val lowerName = rawName?.toString()?.let { it.trim().lowercase(Locale.ROOT) } ?: ""
            if (lowerName.contains(categoryId, false)) {
                matches.add(channel)
                // A missing icon is kept as "" so that matchIcons stays index-aligned with
                // matches.
                val icon = channel["stream_icon"] ?: ""
                matchIcons.add(icon)
            }
        }
        val streams = AppConfig.streams
        // The lists are cleared and refilled in place, so other holders of these list objects see
        // the result.
        streams.clear()
        streams.addAll(matches)
        val icons = AppConfig.vodList
        icons.clear()
        icons.addAll(matchIcons)
        activity.channelAdapter.setItems(streams, icons)
        activity.rvChannels.post(ChannelRefreshRunnable(activity, 3))
    }
}

/** The icons (one per stream, in the streams' order) of the streams that have a name: the logos beside the named channels. */
fun namedIcons(streams: List<Map<String, Any?>>, icons: List<Any?>): List<Any?> =
    streams.indices.filter { !streams[it]["name"]?.toString().isNullOrBlank() }.map { icons.getOrElse(it) { "" } }

suspend fun loadCategoryChannels(categoryId: String, activity: LiveActivity) {
    // LoadTask runs on the IO dispatcher, and this function waits for it to finish.
    withContext(Dispatchers.IO, LoadTask(categoryId, 0))
    val savedOrder = OrderStorage.orderJson.optString(categoryId)
    if (!savedOrder.isBlank()) {
        var list = AppConfig.streams.toList()
        val str = OrderStorage.orderJson.optString(categoryId)
        if (!str.isBlank()) {
            if (!LiveCategoryOrder.isOriginalOrder()) {
                // Saved channels first, in the saved order, then the remaining ones
                val savedIds = str.split(",").withIndex()
                // Maps each saved id to its position; a repeated id keeps its last position, e.g.
                // "7,3,7" gives 7→2 and 3→1.
                val positions = LinkedHashMap<String, Int>()
                for (entry in savedIds) {
                    positions.put(entry.value, entry.index)
                }
                val saved = ArrayList<Map<String, Any?>>()
                for (channel in list) {
                    val rawId = channel["stream_id"]
                    // Ids are compared as the text before any dot, so 123.0 matches a saved "123".
                    // A missing id or the text "null" becomes "".
                    var streamId = rawId?.toString()?.substringBefore(".") ?: ""
                    if (streamId == "null") {
                        streamId = ""
                    }
                    if (positions.containsKey(streamId)) {
                        saved.add(channel)
                    }
                }
                val sortedSaved = saved.sortedWith(SortComparator(1, positions))
                val others = ArrayList<Map<String, Any?>>()
                for (channel in list) {
                    val rawId = channel["stream_id"]
                    var streamId = rawId?.toString()?.substringBefore(".") ?: ""
                    if (streamId == "null") {
                        streamId = ""
                    }
                    if (!positions.containsKey(streamId)) {
                        others.add(channel)
                    }
                }
                // Saved channels come first, then the rest in load order. E.g. saved "7,3" and ids
                // 3,5,7 put 3 and 7 in saved and 5 in others.
                list = sortedSaved + others
            }
        }
        val streams = AppConfig.streams
        streams.clear()
        streams.addAll(list)
        // vodList is rebuilt from the new order so that each icon follows its stream.
        AppConfig.vodList.clear()
        for (channel in list) {
            val icons = AppConfig.vodList
            val icon = channel["stream_icon"] ?: ""
            icons.add(icon)
        }
        val allStreams = AppConfig.streams
        // Only channels with a non-blank name reach the adapter; namedIcons picks the icons at
        // those same indices.
        val named = ArrayList<Map<String, Any?>>()
        for (channel in allStreams) {
            val rawName = channel["name"]
            if (rawName != null) {
                val nameText = rawName.toString()
                if (!nameText.isBlank()) {
                    named.add(channel)
                }
            }
        }
        val allIcons = AppConfig.vodList
        val namedIcons = namedIcons(allStreams, allIcons)
        activity.channelAdapter.setItems(named, namedIcons)
        return
    }
    // Without a saved order, the streams are shown as loaded and vodList is left unchanged.
    val allStreams = AppConfig.streams
    val named = ArrayList<Map<String, Any?>>()
    for (channel in allStreams) {
        val rawName = channel["name"]
        if (rawName != null) {
            val nameText = rawName.toString()
            if (!nameText.isBlank()) {
                named.add(channel)
            }
        }
    }
    val allIcons = AppConfig.vodList
    val namedIcons = namedIcons(allStreams, allIcons)
    activity.channelAdapter.setItems(named, namedIcons)
}

suspend fun fetchEpgForCategory(categoryId: String, activity: LiveActivity) {
    // EpgFetchTask2 runs on the IO dispatcher with a kind-0 ProgramInfoUpdater for this activity.
    val programInfoUpdater = ProgramInfoUpdater(activity, 0)
    withContext(Dispatchers.IO) { EpgFetchTask2(categoryId, programInfoUpdater).run() }
}
