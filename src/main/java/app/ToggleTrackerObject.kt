package app

import android.view.View
import android.widget.LinearLayout
import app.tv.Action
import app.tv.ActionCallback
import app.tv.HostActivity
import app.tv.QueryBuilder

/** MovieInfoActivity's name for QueryBuilder's versions helpers: the versions button and the catalogue cache. */
object ToggleTrackerObject {
    @JvmStatic
    fun toggleMyList(activity: HostActivity, after: View, onDown: ActionCallback, onClick: ActionCallback): LinearLayout =
        QueryBuilder.createVersionsButton(activity, after, onDown, onClick)

    @JvmStatic
    fun load(isSeries: Boolean, onLoaded: Action) = QueryBuilder.loadCache(isSeries, onLoaded)
}
