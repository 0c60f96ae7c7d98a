package app.tv

import android.view.View
import com.bridatia.tv.myandroidtv.Home

/**
 * Home's posted header and rows tasks, built as HeaderUpdateTask(home, kind): 0 loads
 * the focused movie's details, 1 the focused series' details, 2 gives focus back to the rows after
 * they were rebuilt, 3 ends the first load (loader faded out, then the host's content callback).
 */
class HeaderUpdateTask(private val home: Home, private val kind: Int) : Runnable {
    override fun run() {
        val h = home
        when (kind) {
            0 -> {
                h.pendingUpdate = null
                h.loadMovieDetails(h.currentInfoMap)
            }
            1 -> {
                h.pendingUpdate = null
                h.loadSeriesDetails(h.currentInfoMap)
            }
            2 -> {
                // The fragment may have lost its view while this was queued.
                if (h.view == null) return
                val list = h.sectionsList
                if (list.hasFocus()) return
                val row = list.getChildAt(0) ?: run { list.requestFocus(); return }
                if (!row.requestFocus()) list.requestFocus()
            }
            3 -> {
                val overlay = h.loadingOverlay
                if (overlay != null && overlay.visibility == View.VISIBLE) {
                    overlay.animate().alpha(0f).setDuration(300L)
                        .withEndAction { overlay.visibility = View.GONE }.start()
                }
                h.contentSource?.invoke()
            }
            else -> throw IllegalArgumentException("HeaderUpdateTask kind $kind")
        }
    }
}
