/*
 * Reacts to focus changes on many different views, with type choosing how target is cast and what
 * is restyled. Some branches only restyle the focused view through its font, text colour or
 * background. Others forward the event to an adapter, a seek bar controller or a player screen.
 * Pairing a type with the wrong target class throws ClassCastException at the first focus change,
 * and any type above 10 falls to the last branch.
 */
package app.tv

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.Baydeck.Baytv.R
import com.bridatia.tv.myandroidtv.BtKeyboardView
import com.bridatia.tv.myandroidtv.SearchActivity
import com.bridatia.tv.myandroidtv.SearchTimeshiftActivity
import com.bridatia.tv.myandroidtv.SearchseriesActivity
import com.bridatia.tv.myandroidtv.TimeShifPlayer
import com.bridatia.tv.myandroidtv.TimeShiftActivity

class FocusHighlightListener(
    private val type: Int,
    private val target: Any
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (type) {
            0 -> {
                val activity = target as BtKeyboardView
                val textView = v as TextView
                // Swaps between two typefaces held by the keyboard view, using the bold one while
                // focused.
                textView.typeface = if (hasFocus) activity.segoeKeyboardBold else activity.segoeKeyboard
            }
            1 -> {
                val adapter = target as ChannelListAdapter
                // Ignores hasFocus and reapplies the adapter's current selection index so it can
                // redraw.
                adapter.updateSelection(adapter.selectedIndex())
            }
            2 -> {
                val controller = target as SeekBarController
                // The focus flag is stored before refresh so the redraw uses it. Losing focus also
                // hides the controller and clears active.
                controller.focused = hasFocus
                controller.refresh()
                if (!hasFocus) {
                    controller.setVisible(false)
                    controller.active = false
                }
            }
            3 -> {
                val key = target as String
                val textView = v as TextView
                // The backspace key keeps its own color
                if (key != "\u232b") {
                    if (hasFocus) textView.setTextColor(Color.BLACK)
                    else textView.setTextColor(Color.WHITE)
                }
            }
            4 -> {
                val holder = target as ChannelRowHolder
                // Resource id 0 removes the background when focus leaves.
                holder.rowView.setBackgroundResource(if (hasFocus) R.drawable.bt_ring_r16 else 0)
            }
            5 -> {
                val activity = target as SearchActivity
                val textView = v as TextView
                // Focused cards get a horizontal two-colour gradient with 9 dp corners, and
                // unfocused ones return to the activity's own card background.
                val bg = if (hasFocus) {
                    val colors = intArrayOf(Color.parseColor("#FFB400"), Color.parseColor("#FF8A00"))
                    GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        colors
                    ).apply {
                        cornerRadius = activity.dpToPxFloat(9)
                    }
                } else {
                    SearchActivity.createCardBackground(activity)
                }
                v.background = bg
                textView.setTextColor(if (hasFocus) Color.BLACK else Color.parseColor("#D7D7D7"))
            }
            6 -> {
                val activity = target as SearchTimeshiftActivity
                val textView = v as TextView
                val bg = if (hasFocus) {
                    // Unlike the other search screens, this one uses a solid fill with 4 dp
                    // corners and a 2 dp stroke of the same colour.
                    GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, activity.resources.displayMetrics)
                        setColor(Color.parseColor("#FFB400"))
                        setStroke(activity.dpToPx(2), Color.parseColor("#FFB400"))
                    }
                } else {
                    SearchTimeshiftActivity.createDarkBackground(activity)
                }
                v.background = bg
                textView.setTextColor(if (hasFocus) Color.BLACK else Color.parseColor("#D7D7D7"))
            }
            7 -> {
                val activity = target as SearchseriesActivity
                val textView = v as TextView
                val bg = if (hasFocus) {
                    val colors = intArrayOf(Color.parseColor("#FFB400"), Color.parseColor("#FF8A00"))
                    GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        colors
                    ).apply {
                        // This is the same gradient as the case 5 card, with the corners converted
                        // through this activity's own helper.
                        cornerRadius = activity.dpToPixelsFloat(9)
                    }
                } else {
                    SearchseriesActivity.createCardBackground(activity)
                }
                v.background = bg
                textView.setTextColor(if (hasFocus) Color.BLACK else Color.parseColor("#D7D7D7"))
            }
            8 -> {
                val holder = target as MovieItemHolder
                // Focused items take the focus_bg drawable with black text, and unfocused ones go
                // transparent with white text.
                if (hasFocus) {
                    holder.containerView.setBackgroundResource(R.drawable.focus_bg)
                    holder.titleView.setTextColor(Color.BLACK)
                } else {
                    holder.containerView.setBackgroundColor(Color.TRANSPARENT)
                    holder.titleView.setTextColor(Color.WHITE)
                }
            }
            9 -> {
                val holder2 = target as SeriesItemHolder
                if (hasFocus) {
                    holder2.containerView.setBackgroundResource(R.drawable.focus_bg)
                    holder2.nameView.setTextColor(Color.BLACK)
                } else {
                    holder2.containerView.setBackgroundColor(Color.TRANSPARENT)
                    holder2.nameView.setTextColor(Color.WHITE)
                }
            }
            10 -> {
                val timeShifPlayer = target as TimeShifPlayer
                // The icon is refreshed on both gain and loss of focus, while the controls are
                // shown only on gain.
                timeShifPlayer.updatePlayPauseIcon()
                if (hasFocus) {
                    timeShifPlayer.showControlsTemporarily()
                }
            }
            else -> {
                val timeShiftActivity = target as TimeShiftActivity
                // Follows the same pattern as case 10 for the other player screen, using its
                // fullscreen controls.
                timeShiftActivity.updatePlayPauseIcon()
                if (hasFocus) {
                    timeShiftActivity.showFullscreenControls()
                }
            }
        }
    }
}
