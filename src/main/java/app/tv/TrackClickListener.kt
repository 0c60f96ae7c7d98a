package app.tv

import android.view.View
import androidx.media3.common.C
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import com.bridatia.tv.myandroidtv.EPlayer

/** A row of the movie player's track menu: action 0 selects an audio track, 1 a subtitle track. */
class TrackClickListener(
    val group: Tracks.Group,
    val trackIndex: Int,
    val player: EPlayer,
    val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val type = if (action == 0) C.TRACK_TYPE_AUDIO else C.TRACK_TYPE_TEXT
        // A stream subtitle replaces an online one.
        if (type == C.TRACK_TYPE_TEXT) player.idleTimer?.clearSubtitles()
        val exoPlayer = player.exoPlayer
        exoPlayer.trackSelectionParameters = exoPlayer.trackSelectionParameters.buildUpon()
            .setTrackTypeDisabled(type, false)
            .setOverrideForType(TrackSelectionOverride(group.mediaTrackGroup, trackIndex))
            .build()
        player.hideTrackMenu()
    }
}
