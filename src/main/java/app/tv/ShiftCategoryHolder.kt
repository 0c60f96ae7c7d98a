package app.tv

import android.view.View
import android.widget.TextView
import com.Baydeck.Baytv.R

// A catch-up category row (item_shift_category, ItemAdapter type 14): the category name; the focus
// highlight (FocusHighlightListener 8) reads it as MovieItemHolder.
class ShiftCategoryHolder(view: View) : MovieItemHolder(view) {
    @JvmField val textView: TextView = view.findViewById(R.id.txt_shift_name)
}
