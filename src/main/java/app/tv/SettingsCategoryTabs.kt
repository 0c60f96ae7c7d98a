package app.tv

import android.view.View
import com.bridatia.tv.myandroidtv.Settings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

// Settings' hidden-categories tabs (CategorySaveClickListener), the twin of Settings2's
// ProgressObserver: the categories of the holder's key (hiddenLiveCategories, hiddenVodCategories,
// hiddenSeriesCategories) are read from the panel on IO, then shown in the category editor with
// the ones not hidden under that key marked (ItemAdapter.openCategoryEditor).
suspend fun saveHiddenCategories(
    keyHolder: Ref.ObjectRef<String>,
    settings: Settings,
    liveButton: View,
    moviesButton: View,
    seriesButton: View,
    overlay: View,
    focusTarget: View,
) {
    val key = keyHolder.element ?: "hiddenLiveCategories"
    val action = when (key) {
        "hiddenVodCategories" -> "get_vod_categories"
        "hiddenSeriesCategories" -> "get_series_categories"
        else -> "get_live_categories"
    }
    val list = withContext(Dispatchers.IO) { ProgressObserver.fetchCategories(action) }
    if (settings.isDestroyed) return
    ItemAdapter.openCategoryEditor(settings, liveButton, moviesButton, seriesButton, overlay, focusTarget, list, key)
}
