package app.tv

import com.bridatia.tv.myandroidtv.MenuActivity

// Posted by MenuActivity.showFragment: focus goes back into the shown fragment (the movie
// fragment to its categories, others to their first focusable view).
class ShowFragmentRunnable(private val fragment: Any, private val activity: MenuActivity) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) return
        if (fragment is MovieFragment) {
            fragment.restoreFocus()
            return
        }
        val view = (fragment as androidx.fragment.app.Fragment).view
        if (view == null || !view.requestFocus()) activity.findViewById<android.view.View>(com.Baydeck.Baytv.R.id.main_content)?.requestFocus()
    }
}
