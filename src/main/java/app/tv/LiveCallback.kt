package app.tv

import android.view.View
import com.bridatia.tv.myandroidtv.LiveActivity

// LiveActivity's one-argument callbacks: 1 records the focused channel row (ChannelAdapter2), 2 ends
// a category edit (CategoryEditor): the list is redrawn and focus goes back to the edited row.
class LiveCallback(private val activity: LiveActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            1 -> {
                val position = (arg as? Number)?.toInt() ?: return
                if (position >= 0) activity.selectedChannelIndex = position
            }
            else -> {
                val adapter = activity.categoryAdapter
                adapter.notifyDataSetChanged()
                val position = (arg as? Number)?.toInt() ?: -1
                if (position >= 0) {
                    activity.rvCategories.post {
                        activity.rvCategories.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus()
                    }
                } else if (activity.rvCategories.visibility == View.VISIBLE) {
                    activity.rvCategories.requestFocus()
                }
            }
        }
    }
}
