/*
 * Performs one of five MenuActivity UI actions chosen by mode, so one class can be posted for
 * several queued tasks. Mode 0 posts PostedTask(13) onto main_content and skips it if that view is
 * absent. Mode 2 launches ProfileLoader2 in the activity's lifecycle scope.
 */
package app.tv

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.Baydeck.Baytv.R
import com.bridatia.tv.myandroidtv.MenuActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MenuActionRunnable(private val menu: MenuActivity, private val mode: Int) : Runnable {
    override fun run() {
        when (this.mode) {
            0 -> {
                val root = menu.findViewById<View>(R.id.main_content)
                root?.post(PostedTask(13))
            }
            1 -> {
                menu.hideGlobalLoader()
            }
            2 -> {
                menu.lifecycleScope.launch(block = ProfileLoader2(menu, null, 4) as suspend CoroutineScope.() -> Unit)
            }
            3 -> {
                menu.loaderOverlay.visibility = View.GONE
                menu.loaderOverlay.alpha = 1.0f
            }
            else -> {
                menu.updateClock()
                val adapter = menu.menuList.adapter
                adapter?.notifyDataSetChanged()
            }
        }
    }
}
