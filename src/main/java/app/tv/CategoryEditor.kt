package app.tv

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bridatia.tv.myandroidtv.LiveActivity

// LiveActivity's category editing (hold OK on a category to pin, move or hide it): the holder of
// the activity, its category list and callbacks, the row being edited, the status label drawn
// bottom-left and the tip shown once.
object CategoryEditor {
    @JvmField var activity: LiveActivity? = null
    @JvmField var recycler: RecyclerView? = null
    /** Gives the categories as shown (LiveProvider 7). */
    @JvmField var stateProvider: () -> Any? = { null }
    /** Given the edited category list (LiveItemCallback 5 replaces it in the adapter). */
    @JvmField var itemAction: (Any?) -> Unit = {}
    /** Called with the edited row's position when editing ends (LiveCallback 2). */
    @JvmField var doneAction: (Any?) -> Unit = {}
    @JvmField var activeItem: Any? = null
    @JvmField var editing: Boolean = false
    @JvmField var statusView: TextView? = null
    @JvmField var tipView: View? = null

    /** The status label's look: an amber pill while editing, a dark one otherwise. */
    @JvmStatic
    fun styleLabel(view: TextView, active: Boolean) {
        val density = view.resources.displayMetrics.density
        val background = GradientDrawable()
        background.cornerRadius = 10f * density
        background.setColor(if (active) -19456 else -872415232)
        view.background = background
        view.setTextColor(if (active) -16777216 else -1)
        val h = (14 * density).toInt()
        val v = (6 * density).toInt()
        view.setPadding(h, v, h, v)
    }
}
