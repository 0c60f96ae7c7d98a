package app.tv

import com.bridatia.tv.myandroidtv.SearchActivity

// SearchActivity's posted focus step (twin of SearchseriesRunnable): kind 0 focuses the keyboard, others the grid.
class InitialScrollTask(private val activity: SearchActivity, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) activity.rvKeyboard.requestFocus() else activity.requestGridFocus()
    }
}
