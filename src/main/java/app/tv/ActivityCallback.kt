package app.tv

import android.view.View
import com.bridatia.tv.myandroidtv.SerieInfoActivity

/**
 * SerieInfoActivity's version callbacks: kind 0 opens the version chosen in the versions dialog
 * (a Channel3) in place of this one; kind 1 gets the number of versions of this series and shows
 * the versions button only when there is more than one.
 */
class ActivityCallback(private val activity: SerieInfoActivity, private val kind: Int) : Action {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val version = arg as? Channel3 ?: return UnitValue.INSTANCE
                if (QueryBuilder.normalizeId(version.id) != activity.getSeriesId()) {
                    QueryBuilder.openSerieInfo(activity, version, true)
                }
            }
            else -> {
                val count = (arg as? Number)?.toInt() ?: 0
                activity.runOnUiThread {
                    activity.secondaryMenu.visibility = if (count > 1) View.VISIBLE else View.GONE
                }
            }
        }
        return UnitValue.INSTANCE
    }
}
