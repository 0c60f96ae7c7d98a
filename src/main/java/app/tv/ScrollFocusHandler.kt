package app.tv

import com.bridatia.tv.myandroidtv.LiveActivity

// Keeps LiveActivity's selected channel row in step with the channel scroller while it moves.
class ScrollFocusHandler(private val activity: LiveActivity) {
    fun onRow(row: Int) {
        if (row != activity.selectedChannelIndex) activity.selectedChannelIndex = row
    }
}
