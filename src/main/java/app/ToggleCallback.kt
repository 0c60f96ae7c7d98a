package app

import app.tv.ActionCallback
import app.tv.Callback
import app.tv.QueryBuilder
import app.tv.UnitValue
import com.bridatia.tv.myandroidtv.MovieInfoActivity

/**
 * The versions button's actions on MovieInfoActivity (twin of app.tv.SerieInfoAction 2 and 3):
 * kind 0, Down from the button, goes to the recommendations row; kind 1, its click, opens the
 * versions dialog of this movie, whose choice LoadCallback 1 opens.
 */
class ToggleCallback(private val activity: MovieInfoActivity, private val kind: Int) : ActionCallback, Callback {
    override fun invoke(): Any {
        when (kind) {
            0 -> activity.scrollToRecommendation()
            else -> {
                val name = activity.intent.getStringExtra("movie_name").orEmpty()
                QueryBuilder.loadAndShow(activity, false, activity.getStreamId(),
                    QueryBuilder.normalizeSeparators(name), LoadCallback(activity, 1))
            }
        }
        return UnitValue.INSTANCE
    }
}
