package app.tv

import android.widget.Toast
import com.bridatia.tv.myandroidtv.LiveActivity
import java.util.Locale

// A live channel action run at once or once the parental PIN is accepted: kind 0 plays a locked
// URL (url = trimmed, rawUrl = as given), kind 1 locks or unlocks a channel (streamId, name).
class ChannelAction(
    @JvmField val kind: Int,
    @JvmField val activity: LiveActivity,
    @JvmField val first: String,
    @JvmField val second: String,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                // The accepted URL becomes lastRequestedUrl, so playUrl lets it through without
                // asking again.
                activity.lastRequestedUrl = first
                activity.playUrl(second)
            }
            else -> {
                val streamId = first
                val locked = OptionDialogs.lockedChannelIds(activity).contains(streamId)
                OptionDialogs.setChannelLocked(activity, streamId, second, !locked)
                val language = AppConfig.language.ifBlank { Locale.getDefault().language }
                val fr = language.lowercase(Locale.ROOT).startsWith("fr")
                val text = if (!locked) {
                    if (fr) "Chaîne verrouillée" else "Channel locked"
                } else {
                    if (fr) "Chaîne déverrouillée" else "Channel unlocked"
                }
                Toast.makeText(activity, if (second.isNotBlank()) "$text : $second" else text, Toast.LENGTH_SHORT).show()
                // Rows redraw their lock mark.
                activity.rvChannels.adapter?.notifyDataSetChanged()
            }
        }
    }
}
