package app.tv

import android.view.View
import android.view.ViewGroup

/**
 * End action of the info screens' faded-in toast (kind 0 MovieInfoActivity, 3 SerieInfoActivity):
 * the message stays 2 s, fades out over 200 ms and is then removed from its parent.
 */
class ToastRemover(private val view: View, private val parent: ViewGroup, private val kind: Int) : Runnable {
    override fun run() {
        view.postDelayed({
            view.animate().alpha(0f).setDuration(200L).withEndAction { parent.removeView(view) }.start()
        }, 2000L)
    }
}
