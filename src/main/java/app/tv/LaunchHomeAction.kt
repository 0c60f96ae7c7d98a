/*
 * Launches MenuRefreshTask on the main dispatcher in the menu activity's lifecycle scope, choosing
 * its last argument from the stored type.
 */
package app.tv

import androidx.lifecycle.lifecycleScope
import com.bridatia.tv.myandroidtv.Home
import com.bridatia.tv.myandroidtv.MenuActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LaunchHomeAction(private val type: Int, private val activity: MenuActivity, private val home: Home) :
    () -> Any? {
    /**
     * Takes the same fields with the arguments in a different order.
     */
    constructor(activity: MenuActivity, home: Home, type: Int) : this(type, activity, home)

    override fun invoke() {
        startNext()
    }

    private fun startNext() {
        // Any nonzero type passes 0, and type 0 passes 1.
        if (type != 0) {
            activity.lifecycleScope.launch(Dispatchers.Main, block = MenuRefreshTask(activity, home, 0))
            return
        }
        MenuActivity.START_INDEX
        activity.lifecycleScope.launch(Dispatchers.Main, block = MenuRefreshTask(activity, home, 1))
    }
}
