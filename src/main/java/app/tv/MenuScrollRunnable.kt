package app.tv

import com.bridatia.tv.myandroidtv.MenuActivity

// Posted by MenuActivity.scrollToMenuItem(attempt, route): brings the route's row into view and
// focuses it; while the row is not laid out yet it retries on the next frame (at most 5 times).
class MenuScrollRunnable(
    private val activity: MenuActivity,
    private val route: String,
    private val attempt: Int,
    private val kind: Int
) : Runnable {
    override fun run() {
        val items = activity.getMenuItems()
        val position = items.indexOfFirst { (it as MenuItem2).key == route }
        if (position < 0) return
        val list = activity.menuList
        list.scrollToPosition(position)
        val row = list.findViewHolderForAdapterPosition(position)?.itemView
        if (row != null) {
            row.isFocusable = true
            row.isFocusableInTouchMode = true
            row.requestFocus()
        } else if (attempt < 5) {
            list.post(MenuScrollRunnable(activity, route, attempt + 1, kind))
        }
    }
}
