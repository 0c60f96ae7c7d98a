package app

import app.tv.Callback2

import com.bridatia.tv.myandroidtv.PlaylistsActivity

/**
 * ButtonCallbacks' callbacks of PlaylistsActivity, given the row's playlist map. Even kinds (the
 * focus callback) make it the selected playlist and load its account info; odd kinds (a click on
 * the row) do the same and move focus to the select button.
 */
class PlaylistItemAction(private val activity: PlaylistsActivity, private val kind: Int) : Callback2 {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        // Focus the list hands a row while it lays out (RecyclerView's focus recovery) is no move of
        // the user's; labels set inside that layout pass would keep the width of their old text.
        if (activity.rvPlaylists.isInLayout) return Unit
        val item = arg as Map<String, Any?>
        val changed = activity.selectedPlaylist?.get("id")?.toString() != item["id"]?.toString()
        activity.selectedPlaylist = item
        // A playlist already shown is not fetched again on each focus.
        if (changed || kind % 2 == 1) activity.loadPlaylist(item)
        if (kind % 2 == 1) activity.btnSelectPlaylist.requestFocus()
        return Unit
    }
}
