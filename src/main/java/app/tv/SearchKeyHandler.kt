/*
 * Handles search-screen callbacks for SearchseriesActivity, chosen by kind. Kind 0 forwards key
 * events. Kind 1 edits queryBuilder from on-screen keyboard tokens and mirrors it into txtQuery.
 * Kind 2 replaces the whole query and filters immediately. Any other kind opens a selected series,
 * loading its info in a coroutine when it carries a series id.
 */
package app.tv

import android.view.KeyEvent
import androidx.lifecycle.lifecycleScope
import com.bridatia.tv.myandroidtv.SearchseriesActivity
import kotlinx.coroutines.launch

class SearchKeyHandler(
    private val activity: SearchseriesActivity,
    private val kind: Int
) : Callback2 {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                return activity.forwardKeyEvent(p1 as KeyEvent)
            }

            1 -> {
                val v = p1 as String
                val mode = SearchseriesActivity.zeroValue
                val qBuilder = activity.queryBuilder
                // CLEAR, DELETE and SPACE act as commands. Any other string is appended literally.
                when (v) {
                    "CLEAR" -> SearchInputHelper.clear(qBuilder)
                    "DELETE" -> {
                        // DELETE on an empty query does nothing.
                        if (qBuilder.length > 0) qBuilder.deleteCharAt(qBuilder.length - 1)
                    }

                    "SPACE" -> qBuilder.append(" ")
                    else -> qBuilder.append(v)
                }
                activity.txtQuery.text = qBuilder.toString()
                // Live filtering happens only while searchPending is set.
                if (activity.searchPending) activity.filterSeries()
                return Unit
            }

            2 -> {
                val query = p1 as String
                val mode = SearchseriesActivity.zeroValue
                val qBuilder = activity.queryBuilder
                SearchInputHelper.clear(qBuilder)
                activity.txtQuery.text = qBuilder.append(query).toString()
                activity.filterSeries()
                activity.rvGrid.post(SearchseriesRunnable(activity, 1))
                return Unit
            }

            else -> {
                val map = p1 as Map<String, Any?>
                val mode = SearchseriesActivity.zeroValue
                // Items flagged as loading ignore selection.
                if (map["_isLoading"] == true) return Unit
                // Drops any fractional part, so "12.0" becomes "12". A missing id becomes empty.
                val rawSeriesId = map["series_id"]?.toString()?.let {
                    StringUtils2.substringBefore(it, ".")
                } ?: ""
                if (StringUtils.isBlank(rawSeriesId)) {
                    activity.openSeriesInfo(map)
                    return Unit
                }

                // The copy is handed to the coroutine, so later changes to the original map do not
                // reach it.
                val contentMap = MapUtils.toLinkedHashMap(map)
                activity.lastQuery = rawSeriesId
                // Any earlier load is cancelled so only the latest selection fills the info view.
                activity.loadJob?.cancel()
                activity.loadJob =
                    activity.lifecycleScope.launch { activity.fillSearchSeriesInfo(contentMap as LinkedHashMap<String, Any?>, rawSeriesId) }
                return Unit
            }
        }
    }
}
