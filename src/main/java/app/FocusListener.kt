package app

import android.view.View
import com.bridatia.tv.myandroidtv.MovieInfoActivity

/**
 * MovieInfoActivity's focus listener, built as FocusListener(activity, kind), the movie twin of
 * app.tv.SeriesFocusListener: 0 the recommendations list (focus brings the selected card into
 * view), 1 play, 2 trailer, 3 favorite (each restyled with styleButton).
 */
class FocusListener(private val activity: MovieInfoActivity, private val kind: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        val a = activity
        when (kind) {
            0 -> if (hasFocus) a.scrollToRecommendation()
            1 -> a.styleButton(a.playButton, a.playText, hasFocus)
            2 -> a.styleButton(a.trailerButton, a.trailerText, hasFocus)
            else -> a.styleButton(a.favoriteButton, a.favoriteText, hasFocus)
        }
    }
}
