package app.tv

import android.view.View
import android.widget.TextView
import com.Baydeck.Baytv.R

/**
 * A category row of the shift screens (item_shift_category): the whole row and its name, read by
 * FocusHighlightListener's kind 8 (ItemAdapter's ShiftCategoryHolder is such a row).
 */
open class MovieItemHolder(view: View) : BaseViewHolder(view) {
    @JvmField val containerView: View = view
    @JvmField val titleView: TextView = view.findViewById(R.id.txt_shift_name)
}
