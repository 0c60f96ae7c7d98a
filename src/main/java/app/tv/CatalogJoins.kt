package app.tv

import com.bridatia.tv.myandroidtv.PlaylistsActivity
import com.bridatia.tv.myandroidtv.SearchActivity
import com.bridatia.tv.myandroidtv.SearchseriesActivity
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch
import org.json.JSONObject

// The names CatalogLoadCoroutine.kt, CategoryLoadCoroutine.kt and ProfileFetchCoroutine.kt call,
// handed on to what the screens and AppConfig have.

/** The series screen under the name the category and info coroutines use. */
typealias ContentBrowser = SeriesFragment

/** The search screen's movie catalogue load (get_vod_streams, cached). */
suspend fun SearchActivity.loadChannelCatalog() = MovieLoader().load()

/** The series search screen's catalogue load (get_series, cached). */
suspend fun SearchseriesActivity.loadSeriesCatalog() = SeriesFetcher().fetchAll()

/** The category list changed as a whole. */
fun CategoryAdapter2.refresh() = notifyDataSetChanged()

/** Rows start..start+count-1 of the EPG list redraw. */
fun ItemAdapter.refreshRange(start: Int, count: Int) = notifyItemRangeChanged(start, count)

/** The EPG of the channel at index (get_short_epg), into AppConfig.epgListings. */
suspend fun loadEpgFor(index: Int) = AppConfig.loadEpgForStream(index)

/** The playlist chosen at position becomes the profile's playlist_id (files/profiles/data.json). */
suspend fun PlaylistsActivity.runPlaylistSetup(position: Int) = updatePlaylistId(position)

/** The movies of one category: from the loaded catalogue, else get_vod_streams&category_id. */
val MovieFragment.loadCategory: suspend (String, Int) -> List<Any?>
    get() = { categoryId, _ ->
        IptvRepository.ensureCatalogLoaded()
        IptvRepository.channelGroups.filter { (it as? Map<*, *>)?.get("category_id")?.toString() == categoryId }
    }

/** get_series_info of one series (null on failure). */
fun SeriesFragment.fetchItemInfo(seriesId: String): JSONObject? = SeriesFragment.fetchSeriesInfo(this, seriesId)

fun SeriesFragment.fetchSeriesInfo(seriesId: String): JSONObject? = SeriesFragment.fetchSeriesInfo(this, seriesId)

/** The first logo of the series' info, or null. */
fun SeriesFragment.fetchLogoUrl(seriesId: String): String? =
    fetchItemInfo(seriesId)?.optJSONObject("info")?.let { SeriesFragment.logoUrl(it) }

/** The series whose details the header shows. */
val SeriesFragment.currentCategoryTitle: String get() = currentSeriesId

/** Merges the info's plot, genre, release date, rating and cast into the item. */
fun SeriesFragment.bindSeriesInfo(item: MutableMap<String, Any?>, data: JSONObject) {
    val info = data.optJSONObject("info") ?: return
    for (key in listOf("plot", "genre", "releaseDate", "rating", "cast", "director", "episode_run_time")) {
        val v = info.optString(key)
        if (v.isNotBlank() && v != "null") item[key] = v
    }
    SeriesFragment.logoUrl(info)?.let { item["logos"] = it }
}

/** The header shows the item (as a debounced focus does). */
@Suppress("UNCHECKED_CAST")
fun SeriesFragment.showSeriesDetails(item: MutableMap<String, Any?>) {
    pendingItem = item as Map<String, Any>
    applyPendingItem()
}

/** The title logo replaces the title text. */
fun SeriesFragment.loadTitleLogo(logoUrl: String) {
    if (!isViewReady()) return
    titleLogo.visibility = android.view.View.VISIBLE
    headerTitle.visibility = android.view.View.GONE
    Glide.with(this).load(logoUrl).into(titleLogo)
}

/**
 * One category row as a child job of the caller's scope: the row at page (favourites and last
 * watching come first) is loaded, then added to results while results holds fewer than count.
 */
fun kotlinx.coroutines.CoroutineScope.categoryPage(page: Int, count: Int, results: ArrayList<Any?>) {
    launch {
        IptvRepository.loadContentForCategory(page)
        val row = IptvRepository.movies.size - IptvRepository.series.size + page
        synchronized(results) {
            if (results.size < count && row in IptvRepository.movies.indices) results.add(IptvRepository.movies[row])
        }
    }
}
