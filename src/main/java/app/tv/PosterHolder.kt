package app.tv

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

// A poster cell of the search grids (item_search_poster; ItemAdapter types 3 and 9): the cell itself
// takes focus, clicks and keys (focusBorder), the focus ring (R.id.focusBorder, invisible until the
// cell is focused) is badgeSpacer, and the spinner shows while the row is a loading placeholder.
class PosterHolder(
    view: View,
    @JvmField val posterImage: ImageView,
    @JvmField val titleText: TextView,
    @JvmField val badgeText: TextView,
    border: View,
    @JvmField val loadingOverlay: ProgressBar,
) : BaseViewHolder(view) {
    @JvmField val focusBorder: View = view
    @JvmField val badgeSpacer: View = border
    /** The poster image under the name PosterLoader reads. */
    @JvmField val poster: ImageView = posterImage
}
