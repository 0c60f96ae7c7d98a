package app.tv

import android.app.Activity
import android.util.Log
import android.view.WindowManager
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

// Watches a catch-up player: keeps the screen on while it plays and logs each kind of playback
// error once (reportedErrors holds the error codes already logged).
class PlayerStateListener(
    private val player: Player,
    private val reportedErrors: HashSet<Int>,
    private val activity: Activity,
) : Player.Listener {

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        if (isPlaying) {
            activity.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_READY) {
            // A stream that plays again may report the same errors anew.
            reportedErrors.clear()
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        if (reportedErrors.add(error.errorCode)) {
            val uri = player.currentMediaItem?.localConfiguration?.uri
            Log.e("TIMESHIFT_PLAY", "Playback error ${error.errorCodeName} on $uri: ${error.message}", error)
        }
    }
}
