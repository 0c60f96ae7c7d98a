/*
 * Each function awaits one AppConfig fetch, then passes one of AppConfig's lists, the five views
 * and ref.element to Settings2.showCategoriesOverlay. ref.element is read only after the fetch
 * returns, so the overlay shows whatever value it holds at that moment, including a change made
 * during the fetch.
 */
package app.tv

import android.view.View
import com.bridatia.tv.myandroidtv.Settings2
import kotlin.jvm.internal.Ref.ObjectRef

suspend fun updateStreamCategories(ref: ObjectRef<String>, activity: Settings2, rv1: View, rv2: View, rv3: View, rv4: View, rv5: View) {
    AppConfig.fetchStreamsAsync()
    Settings2.showCategoriesOverlay(activity, rv1, rv2, rv3, rv4, rv5, AppConfig.categoryList, ref.element)
}

suspend fun updateVodCategories(ref: ObjectRef<String>, activity: Settings2, rv1: View, rv2: View, rv3: View, rv4: View, rv5: View) {
    AppConfig.fetchVodAsync()
    Settings2.showCategoriesOverlay(activity, rv1, rv2, rv3, rv4, rv5, AppConfig.series, ref.element)
}

suspend fun updateSeriesCategories(ref: ObjectRef<String>, activity: Settings2, rv1: View, rv2: View, rv3: View, rv4: View, rv5: View) {
    AppConfig.fetchSeriesAsync()
    Settings2.showCategoriesOverlay(activity, rv1, rv2, rv3, rv4, rv5, AppConfig.groups, ref.element)
}
