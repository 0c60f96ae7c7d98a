package app.tv

import com.bridatia.tv.myandroidtv.LiveActivity

// LiveActivity's one-argument actions (LiveActivityAction kinds 0-5: play a channel map, focus an
// index, favourite name, centre a category, open a category, replace the category list) as a
// Kotlin (Any?) -> Unit, for FavoritesAdapter, the channel scroller and the category adapter.
// The object made is a LiveActivityAction (so Java casts hold and CategoryAdapter gets its Callback2 /
// LiveActivityAction), typed as the holder expects: (Any?) -> Unit holders ignore the result.
@Suppress("UNCHECKED_CAST", "FunctionName")
fun <F : (Any?) -> Any?> LiveItemCallback(activity: LiveActivity, kind: Int): F = LiveActivityAction(activity, kind) as F
