package app

import android.view.View
import app.tv.Action
import app.tv.Channel3
import app.tv.QueryBuilder
import app.tv.UnitValue
import com.bridatia.tv.myandroidtv.MovieInfoActivity

/**
 * MovieInfoActivity's version callbacks, the movie twin of app.tv.ActivityCallback: kind 0 gets the
 * number of versions of this movie and shows the versions button only when there is more than one;
 * kind 1 opens the version chosen in the versions dialog (a Channel3) in place of this one.
 */
class LoadCallback(private val activity: MovieInfoActivity, private val kind: Int) : Action {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val count = (arg as? Number)?.toInt() ?: 0
                activity.runOnUiThread {
                    activity.favoriteToggle?.visibility = if (count > 1) View.VISIBLE else View.GONE
                }
            }
            else -> {
                val version = arg as? Channel3 ?: return UnitValue.INSTANCE
                if (QueryBuilder.normalizeId(version.id) != activity.getStreamId()) {
                    QueryBuilder.openMovieInfo(activity, version, true)
                }
            }
        }
        return UnitValue.INSTANCE
    }
}
