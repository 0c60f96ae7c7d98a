/*
 * Runs catalogue and category loading as coroutine extensions on several screens, moving the
 * loader calls and most profile-file reads onto Dispatchers.IO and filling shared lists in
 * AppConfig. The two search screens retry their catalogue loaders with pauses between attempts.
 * The series screen reads profiles/data.json to drop hidden categories and to build favourite and
 * recently watched groups, then builds its category names and loads the first server category. The
 * EPG helpers queue loads for empty listings and collect the indexes that are still empty after
 * loading. loadSeriesCategories must clear categoryNames and AppConfig.radioChannels before
 * populateCategories runs, because populateCategories only appends to them.
 */
package app.tv

import android.util.Log
import android.view.View
import com.bridatia.tv.myandroidtv.LiveAndEpgActivity
import com.bridatia.tv.myandroidtv.MenuActivity
import com.bridatia.tv.myandroidtv.PlaylistsActivity
import com.bridatia.tv.myandroidtv.SearchActivity
import com.bridatia.tv.myandroidtv.SearchseriesActivity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

// Up to three attempts while the catalogue is still empty and the screen is alive
suspend fun SearchActivity.retryChannelCatalog() {
    // The loop runs for i = 1, 2 and 3, and the emptiness and lifecycle checks are repeated before
    // each pass, so a filled catalogue or a finishing activity ends it early with return.
    for (i in 1 until 4) {
        if (AppConfig.channelGroups.isEmpty() && !isFinishing && !isDestroyed) {
            try {
                withContext(Dispatchers.IO) {
                    // Any Throwable from the load is logged and swallowed, so a failed attempt
                    // still leads to the next one.
                    loadChannelCatalog()
                }
            } catch (e: Throwable) {
                Log.e("BT-SEARCH", "catalogue : $e")
            }
            // The 5 second pause happens only when the list is still empty, so a third failed
            // attempt still waits 5 seconds before the function returns.
            if (AppConfig.channelGroups.isEmpty()) {
                delay(5000L)
            }
        } else {
            return
        }
    }
}

/**
 * Follows the same three-attempt pattern as retryChannelCatalog, but it checks
 * AppConfig.tvChannels and calls loadSeriesCatalog.
 */
suspend fun SearchseriesActivity.retrySeriesCatalog() {
    for (i in 1 until 4) {
        if (AppConfig.tvChannels.isEmpty() && !isFinishing && !isDestroyed) {
            try {
                withContext(Dispatchers.IO) {
                    loadSeriesCatalog()
                }
            } catch (e: Throwable) {
                Log.e("BT-SEARCH", "catalogue : $e")
            }
            if (AppConfig.tvChannels.isEmpty()) {
                delay(5000L)
            }
        } else {
            return
        }
    }
}

/**
 * Follows profiles, then serverUrl, then sessionId to hiddenSeriesCategories and removes every
 * entry of categoryIds whose trimmed category_id is in that array. A missing file, key or array
 * returns early, and a read or parse exception is printed; in both cases categoryIds is left as it
 * was.
 */
private fun SeriesFragment.removeHiddenCategories() {
    try {
        val file = File(requireContext().filesDir, "profiles/data.json")
        if (!file.exists()) {
            return
        }
        val text = file.readText()
        val optJSONObject = JSONObject(text).optJSONObject("profiles")
        val optJSONObject2 = optJSONObject?.optJSONObject(AppConfig.serverUrl)
        val optJSONObject3 = optJSONObject2?.optJSONObject(AppConfig.sessionId)
        val optJSONArray = optJSONObject3?.optJSONArray("hiddenSeriesCategories")
        if (optJSONArray == null) {
            return
        }
        // Blank ids are never added, so hidden entries without a category_id hide nothing.
        val linkedSet = LinkedHashSet<String>()
        val length = optJSONArray.length()
        for (i in 0 until length) {
            val item = optJSONArray.optJSONObject(i)
            var id = ""
            if (item != null) {
                id = item.optString("category_id", "")
            }
            val normalized = id.trim()
            val item2 = normalized
            if (item2.isNotEmpty()) {
                linkedSet.add(item2)
            }
        }
        val list = ArrayList<Map<String, Any>>()
        for (item in categoryIds) {
            val value = item["category_id"]
            var id = ""
            if (value != null) {
                id = value.toString().trim()
            }
            // Ids are compared as trimmed strings, so a hidden " 12 " removes a category whose
            // category_id is the number 12. A category with no category_id gets "", which is never
            // in the set, so it is kept.
            if (!linkedSet.contains(id)) {
                list.add(item)
            }
        }
        categoryIds = list.toMutableList()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

private suspend fun SeriesFragment.populateCategories() {
    val categoryNames = categoryNames
    removeHiddenCategories()
    // AppConfig.groups receives the list after hidden categories are removed but before the
    // language filter, and loadSeriesCategories later starts again from it.
    AppConfig.groups = ArrayList<Map<String, Any?>>(categoryIds)
    val arrList = categoryIds.toList()
    fallbackList = arrList
    // The first language choice becomes searchQuery, or "" when there are none. categoryIds is
    // narrowed only when there are at least two choices.
    emptyList = HtmlUtil.languageChoices("s", arrList)
    val str1 = emptyList.firstOrNull() as String? ?: ""
    searchQuery = str1
    if (emptyList.size > 1) {
        categoryIds = HtmlUtil.filterByLanguage(searchQuery, fallbackList).map { it as Map<String, Any> }.toMutableList()
    }
    // The tabs are created once and reused on later calls. They are given the current choice each
    // time.
    if (pendingRequest == null) {
        pendingRequest = LanguageTabs(
            rvCategories,
            ListenerFunction(this, 3),
            SeriesFragmentListener(this, 4),
            SeriesFragmentListener(this, 5),
            SeriesFragmentListener(this, 6),
        )
    }
    val pending = pendingRequest
    if (pending != null) {
        pending.setLanguages(searchQuery, emptyList)
    }
    categoryAdapter.pendingSelection = SeriesFragmentListener(this, 7)
    try {
        // The archive is cleared before reading so repeated calls do not pile up entries. Each
        // object in mylistS is copied key by key, entries that are not objects are skipped, and a
        // null from opt is stored as "".
        AppConfig.archive.clear()
        val file = File(requireContext().filesDir, "profiles/data.json")
        if (file.exists()) {
            val json = file.readText()
            val data = JSONObject(json)
            val profiles = data.optJSONObject("profiles")
            val profile = profiles?.optJSONObject(AppConfig.serverUrl)
            if (profile != null) {
                val session = profile.optJSONObject(AppConfig.sessionId)
                if (session != null) {
                    val mylistS = session.optJSONArray("mylistS")
                    if (mylistS != null) {
                        val length = mylistS.length()
                        for (i in 0 until length) {
                            val channel = mylistS.optJSONObject(i)
                            if (channel != null) {
                                val heure = LinkedHashMap<String, Any>()
                                val keys = channel.keys()
                                while (keys.hasNext()) {
                                    val key = keys.next()
                                    var opt: Any? = channel.opt(key)
                                    if (opt == null) {
                                        opt = ""
                                    }
                                    heure.put(key, opt)
                                }
                                AppConfig.archive.add(heure)
                            }
                        }
                        AppConfig.archive.size
                    }
                }
            }
        }
    } catch (ex: Exception) {
        // After an exception, the archive keeps whatever entries were copied before it.
        Log.e("MYLIST_SERIES", "loadArrMyListSFromProfile error", ex)
    }
    try {
        // Fills filteredItems from watchingSeries with the same key-by-key copy used for the
        // archive.
        AppConfig.filteredItems.clear()
        val file = File(requireContext().filesDir, "profiles/data.json")
        file.exists()
        file.absolutePath
        if (file.exists()) {
            val data = JSONObject(file.readText())
            val profiles = data.optJSONObject("profiles")
            if (profiles != null) {
                val profile = profiles.optJSONObject(AppConfig.serverUrl)
                profile?.toString(4)
                val session = profile?.optJSONObject(AppConfig.sessionId)
                session?.toString(4)
                val mylistS = session?.optJSONArray("watchingSeries")
                mylistS?.length()
                // expression unused
                mylistS?.toString(4)
                if (mylistS != null) {
                    val length = mylistS.length()
                    for (i in 0 until length) {
                        val channel = mylistS.optJSONObject(i)
                        if (channel != null) {
                            // expression unused
                            channel.toString(4)
                            val heure = LinkedHashMap<String, Any>()
                            val keys = channel.keys()
                            while (keys.hasNext()) {
                                val key = keys.next()
                                var opt: Any? = channel.opt(key)
                                if (opt == null) {
                                    opt = ""
                                }
                                heure.put(key, opt)
                            }
                            AppConfig.filteredItems.add(heure)
                        }
                    }
                    AppConfig.filteredItems.size
                }
            }
        }
    } catch (ex: Exception) {
        Log.e("WATCHING_SERIES", "loadArrWatchingSeriesFromProfile error", ex)
    }
    // location and i3 are each 1 when their group has entries. They count the special rows placed
    // ahead of the server categories in both categoryNames and radioChannels.
    val arr = AppConfig.archive.toList()
    val arr2 = AppConfig.filteredItems.toList()
    val z4 = arr.isEmpty()
    val location = if (!z4) {
        1
    } else {
        0
    }
    val z5 = arr2.isEmpty()
    val i3 = if (!z5) {
        1
    } else {
        0
    }
    // FAVORITES must be added before LAST WATCHING here, in the same order as radioChannels, so
    // names and lists share indexes.
    if (!z4) {
        categoryNames.add("FAVORITES")
        AppConfig.radioChannels.add(arr)
    }
    if (!z5) {
        categoryNames.add("LAST WATCHING")
        AppConfig.radioChannels.add(arr2)
    }
    if (categoryIds.isNotEmpty()) {
        for (category2 in categoryIds) {
            val nom = category2["category_name"]?.toString()
            val category = if (nom != null) {
                nom
            } else {
                "Sans nom"
            }
            categoryNames.add(category)
        }
    }
    categoryAdapter.refresh()
    // With no server categories, index 0 is selected and the first non-empty special group is
    // shown, favourites first. No category load is made.
    if (categoryIds.isEmpty()) {
        selectedCategoryIndex = 0
        if (!z4) {
            showItems(arr)
            return
        }
        if (!z5) {
            showItems(arr2)
            return
        }
        showItems(listOf<Any>())
        return
    }
    // i4 is the index of the first server category. For example, with favourites empty and last
    // watching present it is 1.
    val i4 = location + i3
    selectedCategoryIndex = i4
    var category = categoryIds[0]["category_id"]?.toString()
    if (category == null) {
        category = ""
    }
    // A blank id for the first category returns before any load or showItems call.
    if (category.isEmpty()) {
        return
    }
    val items = withContext(Dispatchers.IO) {
        loadCategory.invoke(category, 3)
    }
    val radioChannels = AppConfig.radioChannels
    // radioChannels is padded with empty lists until index i4 exists. For example, with both
    // groups present its size is 2 and i4 is 2, so one empty list is added and then replaced by
    // items.
    while (radioChannels.size <= i4) {
        radioChannels.add(listOf<Any>())
    }
    if (i4 >= 0 && i4 < radioChannels.size) {
        radioChannels[i4] = items
    }
    showItems(items)
}

/**
 * Shows the overlay at full opacity and resets the names, radioChannels and categoryIds before
 * populateCategories runs. After that, menu focus is cleared, category focus is posted, the
 * overlay is hidden and contextMenuHelper is called if set.
 */
suspend fun SeriesFragment.loadSeriesCategories() {
    val categoryNames = categoryNames
    loadingOverlay.visibility = View.VISIBLE
    loadingOverlay.alpha = 1.0f
    categoryNames.clear()
    AppConfig.radioChannels.clear()
    categoryIds = AppConfig.groups.map { it as Map<String, Any> }.toMutableList()
    populateCategories()
    (activity as? MenuActivity)?.clearMenuFocus()
    rvCategories.post(CategoryFocusRunnable(this, 11))
    loadingOverlay.visibility = View.GONE
    contextMenuHelper?.invoke()
}

/**
 * Walks first..last inclusive and launches loadEpgFor in this scope for each index whose
 * epgListings entry is an empty list. Indexes past the end, and entries that are non-empty or not
 * lists, are skipped. When first > last nothing happens. Because current is compared with last
 * before it is incremented, a last of Int.MAX_VALUE never overflows.
 */
fun CoroutineScope.fillMissingEpg(first: Int, last: Int) {
    if (first <= last) {
        var current = first
        while (true) {
            if (current < AppConfig.epgListings.size) {
                val list = AppConfig.epgListings[current] as? List<*>
                if (list != null && list.isEmpty()) {
                    // The value is copied so each launched coroutine keeps its own index.
                    val index = current
                    launch {
                        loadEpgFor(index)
                    }
                }
            }
            if (current == last) {
                return
            }
            current++
        }
    } else {
        return
    }
}

/**
 * Refreshes last - first rows starting at first + 1. For example, first 3 and last 7 refresh rows
 * 4 to 7. The post happens on every call, even when nothing is refreshed.
 */
fun LiveAndEpgActivity.refreshRows(first: Int, last: Int) {
    if (first != -1) {
        if (last != -1 && last > first) {
            liveRowAdapter.refreshRange(first + 1, last - first)
        }
    }
    rvRows.post(ActivityTask(this, 10))
}

/**
 * The errors list can be shared by concurrent callers, so adding to it is synchronized.
 */
suspend fun recordEmptyEpg(index: Int, errors: ArrayList<Int>) {
    AppConfig.loadEpgForStream(index)
    val listings = AppConfig.epgListings
    val loaded = if (index < listings.size) listings[index] as? List<*> else null
    // The index is added only when the listing is still missing or empty after loading.
    if (loaded == null || loaded.isEmpty()) {
        synchronized(errors) {
            errors.add(index)
        }
    }
}

/**
 * position must be a valid index of categoryItems. A missing category_id is passed to loadCategory
 * as "".
 */
suspend fun MovieFragment.loadCategoryMovies(position: Int) {
    val catItem = categoryItems[position]
    var catId = catItem["category_id"]?.toString()
    if (catId == null) {
        catId = ""
    }
    val movies = withContext(Dispatchers.IO) {
        loadCategory.invoke(catId, 2)
    }
    showContent(movies)
}

/**
 * runPlaylistSetup runs on Dispatchers.IO, and the caller stays suspended until it finishes.
 */
suspend fun PlaylistsActivity.setupPlaylists(position: Int) {
    withContext(Dispatchers.IO) {
        runPlaylistSetup(position)
    }
}
