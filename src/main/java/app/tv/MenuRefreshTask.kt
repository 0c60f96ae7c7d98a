/*
 * Waits 200 ms, hides the global loader for variant 0 only, clears and disables menu focus, then
 * shows Home; MenuRefreshTask wraps this call as a coroutine block.
 */
package app.tv

import com.bridatia.tv.myandroidtv.Home
import com.bridatia.tv.myandroidtv.MenuActivity
import kotlinx.coroutines.delay

suspend fun refreshMenu(variant: Int, activity: MenuActivity, home: Home) {
    delay(200L)
    // Other variants leave the loader as it is.
    if (variant == 0) {
        val startingIndex = MenuActivity.START_INDEX
        activity.hideGlobalLoader()
    }
    activity.clearMenuFocus()
    activity.disableMenuFocus()
    activity.showFragment(home)
}

/**
 * The block LaunchHomeAction launches as MenuRefreshTask(activity, home, variant): refreshMenu.
 */
object MenuRefreshTask {
    operator fun invoke(activity: MenuActivity, home: Home, variant: Int): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
        refreshMenu(variant, activity, home)
    }
}
