/*
 * A callback bound to a ShiftActivity whose behaviour depends on mode. Mode 0 takes a category
 * map, records its id and loads that category's channels in the activity's lifecycle scope. Mode 1
 * takes a channel map and opens TimeShiftActivity with the stream id, name and icon as extras. Any
 * other mode treats the argument as an Int and scrolls to that channel.
 */
package app.tv

import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.bridatia.tv.myandroidtv.ShiftActivity
import com.bridatia.tv.myandroidtv.TimeShiftActivity
import kotlinx.coroutines.launch

class ChannelSelectHandler(
    private val activity: ShiftActivity,
    private val mode: Int,
) : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        when (mode) {
            0 -> {
                val cat = arg as Map<String, Any?>
                val categoryId = cat["category_id"].toString()
                activity.selectedCategoryId = categoryId
                activity.lifecycleScope.launch { activity.loadCategoryChannels(categoryId) }
            }

            1 -> {
                val channel = arg as Map<String, Any?>
                // The id is cut at the first dot, so 123.0 becomes "123", and a missing value
                // becomes an empty string.
                val streamId = channel["stream_id"]
                    ?.toString()
                    ?.substringBefore(".")
                    .orEmpty()
                // Blank ids and the literal text "null" are rejected before any intent is built.
                if (streamId.isBlank() || streamId == "null") {
                    Toast.makeText(activity, "Stream ID introuvable", Toast.LENGTH_SHORT).show()
                    return
                }
                // A missing, blank or "null" name falls back to "Unknown", while the icon falls
                // back to an empty string.
                val streamName = channel["name"]?.toString()?.takeIf {
                    it.isNotBlank() && it != "null"
                } ?: "Unknown"
                val iconUrl = channel["stream_icon"]?.toString()?.takeIf { it.isNotBlank() && it != "null" }.orEmpty()
                val i = Intent(activity, TimeShiftActivity::class.java)
                i.putExtra("stream_id", streamId)
                i.putExtra("name", streamName)
                i.putExtra("stream_icon", iconUrl)
                activity.startActivity(i)
            }

            else -> {
                activity.scrollToChannel(arg as Int)
            }
        }
    }
}
