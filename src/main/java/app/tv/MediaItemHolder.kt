package app.tv

import android.net.Uri
import androidx.media3.common.MediaItem

/** The app's holder of a media3 MediaItem, built from a stream URI or URL (TrailerActivity, TimeShifPlayer). */
class MediaItemHolder(@JvmField val mediaItem: MediaItem) {
    companion object {
        @JvmStatic
        fun fromUri(uri: Uri): MediaItemHolder = MediaItemHolder(MediaItem.fromUri(uri))

        @JvmStatic
        fun fromString(url: String): MediaItemHolder = MediaItemHolder(MediaItem.fromUri(url))
    }
}
