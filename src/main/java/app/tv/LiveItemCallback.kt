package app.tv

import com.bridatia.tv.myandroidtv.LiveActivity

// LiveActivity's one-argument actions (LiveActivityAction kinds 0-5: play a channel map, focus an
// index, favourite name, centre a category, open a category, replace the category list) as a
// Kotlin (Any?) -> Unit, for FavoritesAdapter, the channel scroller and the category adapter.
class LiveItemCallback(activity: LiveActivity, kind: Int) : LiveActivityAction(activity, kind), (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        super.invoke(arg)
    }
}
