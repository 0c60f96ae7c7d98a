/*
 * Applies one of several focus styles to a view, chosen by an integer fixed at construction. Each
 * focus change re-runs the same branch, so a style's focused and unfocused looks must undo each
 * other. Most styles cast the view to TextView and only recolor text. Others swap background
 * drawables, scale the view, change alpha, tint a ViewGroup's children through LiveActivity, or
 * hand the work to EpisodeCardStyler. Styles 10 and 17 and any unmatched value behave alike.
 */
package app.tv

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.Baydeck.Baytv.R
import com.bridatia.tv.myandroidtv.LiveActivity

class FocusStyleListener2(private val style: Int) : View.OnFocusChangeListener {
    /**
     * The LiveActivity argument is not kept; this form always selects style 9, which needs the
     * view to be a ViewGroup.
     */
    constructor(activity: LiveActivity) : this(9)

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (style) {
            // Style 0 enlarges the focused item by 8%. On blur it resets scale to exactly 1.0 and
            // the background to transparent, replacing any scale or background set elsewhere.
            0 -> {
                val tv = view as TextView
                if (hasFocus) {
                    tv.setBackgroundColor(Color.parseColor("#FFB400"))
                    tv.setTextColor(Color.BLACK)
                    tv.scaleX = 1.08f
                    tv.scaleY = 1.08f
                } else {
                    tv.setBackgroundColor(Color.TRANSPARENT)
                    tv.setTextColor(Color.WHITE)
                    tv.scaleX = 1.0f
                    tv.scaleY = 1.0f
                }
            }
            // Styles 1 through 6 are identical: the same two text colors, black when focused.
            1 -> {
                (view as TextView).setTextColor(if (!hasFocus) Color.parseColor("#EDEDED") else Color.BLACK)
            }
            2 -> {
                (view as TextView).setTextColor(if (!hasFocus) Color.parseColor("#EDEDED") else Color.BLACK)
            }
            3 -> {
                (view as TextView).setTextColor(if (!hasFocus) Color.parseColor("#EDEDED") else Color.BLACK)
            }
            4 -> {
                (view as TextView).setTextColor(if (!hasFocus) Color.parseColor("#EDEDED") else Color.BLACK)
            }
            5 -> {
                (view as TextView).setTextColor(if (!hasFocus) Color.parseColor("#EDEDED") else Color.BLACK)
            }
            6 -> {
                (view as TextView).setTextColor(if (!hasFocus) Color.parseColor("#EDEDED") else Color.BLACK)
            }
            // Style 7 swaps the focus_bg and bt_sel_option drawables along with black or white
            // text.
            7 -> {
                if (hasFocus) {
                    view.setBackgroundResource(R.drawable.focus_bg)
                    (view as TextView).setTextColor(Color.BLACK)
                } else {
                    view.setBackgroundResource(R.drawable.bt_sel_option)
                    (view as TextView).setTextColor(Color.WHITE)
                }
            }
            // Style 8 keeps bt_sel_option in both states, so only the text color marks focus.
            8 -> {
                val tv = view as TextView
                if (hasFocus) {
                    tv.setBackgroundResource(R.drawable.bt_sel_option)
                    tv.setTextColor(Color.BLACK)
                } else {
                    tv.setBackgroundResource(R.drawable.bt_sel_option)
                    tv.setTextColor(Color.WHITE)
                }
            }
            // Style 9 colors the children through LiveActivity.tintChildren, while the view's own
            // background alternates between focus_bg and transparent.
            9 -> {
                if (hasFocus) {
                    view.setBackgroundResource(R.drawable.focus_bg)
                    LiveActivity.tintChildren(view as ViewGroup, Color.BLACK)
                } else {
                    view.setBackgroundColor(Color.TRANSPARENT)
                    LiveActivity.tintChildren(view as ViewGroup, Color.WHITE)
                }
            }
            10 -> {
                (view as TextView).setTextColor(if (hasFocus) Color.BLACK else Color.WHITE)
            }
            // Styles 11 and 16 change only alpha, so they work on any View, not just TextViews.
            11 -> {
                view.alpha = if (hasFocus) 1.0f else 0.85f
            }
            // Style 12 uses its own pair of colors; 13 and 14 are identical to each other.
            12 -> {
                (view as TextView).setTextColor(if (hasFocus) Color.parseColor("#FEEE5C") else Color.parseColor("#8F8F8F"))
            }
            13 -> {
                (view as TextView).setTextColor(if (!hasFocus) Color.parseColor("#8F8F8F") else Color.WHITE)
            }
            14 -> {
                (view as TextView).setTextColor(if (!hasFocus) Color.parseColor("#8F8F8F") else Color.WHITE)
            }
            // Style 15 leaves all styling to EpisodeCardStyler and passes the focus state through.
            15 -> {
                EpisodeCardStyler.applyCardBackground(view, hasFocus)
            }
            16 -> {
                view.alpha = if (hasFocus) 1.0f else 0.85f
            }
            17 -> {
                (view as TextView).setTextColor(if (hasFocus) Color.BLACK else Color.WHITE)
            }
            else -> {
                (view as TextView).setTextColor(if (hasFocus) Color.BLACK else Color.WHITE)
            }
        }
    }
}
