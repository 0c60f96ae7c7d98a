package app.tv

import android.net.Uri

/** One media playlist being followed (TaskRunner2 kinds 12/17): loads it through [loader] now or on refresh. */
class PlaylistBundle(@JvmField val uri: Uri?, private val loader: (Uri?) -> Unit) {
    @JvmField var loadPending = false

    /** Loads the playlist at [uri] (or this bundle's own uri) at once. */
    fun loadNow(uri: Uri?) {
        loader(uri ?: this.uri)
    }

    /** Reloads the playlist; without [force] a reload already pending is left to run. */
    fun refresh(force: Boolean) {
        if (force || !loadPending) {
            loadPending = false
            loadNow(uri)
        }
    }
}

/** A request for the playlist at [uri]. */
class PlaylistRequest(@JvmField val uri: Uri)

/** Follows several playlists: [host] holds one [PlaylistBundle] per playlist uri. */
class PlaylistMonitor {
    @JvmField val host = Host()

    class Host {
        @JvmField val bundles = HashMap<Uri, PlaylistBundle>()
    }
}

/** A reload of a playlist whose [loader] reports to its callback (a [PlaylistMonitor]). */
class PlaylistReloadTask(@JvmField val loader: Loader) {
    class Loader(@JvmField val callback: Any?)
}
