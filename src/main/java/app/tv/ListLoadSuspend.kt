package app.tv

import android.view.View
import com.bridatia.tv.myandroidtv.Settings
import kotlin.jvm.internal.Ref

/**
 * Loads the list selected by [code] and applies it to the given views of [activity].
 *
 * @param item Holds the string passed along with the list.
 */
suspend fun listLoadSuspend(
    code : Int,
    item: Ref.ObjectRef<*>,
    activity: Settings,
    all: View,
    cat: View,
    price: View,
    round: View,
    period: View
) {
    // Any code other than 0 or 1 takes the last branch. Each fetch finishes before applyCategories
    // reads the list.
    when (code) {
        0 -> {
            AppConfig.fetchStreamsAsync()
            // item.element must hold a String, or this cast throws.
            ItemAdapter.openCategoryEditor(activity,all, cat, price,round, period, AppConfig.categoryList as List<Any>, item.element as String)
        }

        1 -> {
            AppConfig.fetchVodAsync()
            ItemAdapter.openCategoryEditor(activity,all, cat, price,round, period, AppConfig.series, item.element as String)
        }

        else -> {
            AppConfig.fetchSeriesAsync()
            ItemAdapter.openCategoryEditor(activity,all, cat, price,round, period, AppConfig.groups, item.element as String)
        }
    }
}
