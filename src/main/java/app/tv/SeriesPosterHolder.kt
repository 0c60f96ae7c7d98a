package app.tv

import android.widget.LinearLayout
import android.widget.TextView

// A catch-up search result card (ItemAdapter type 7): time range, title, description, duration chip
// and the play glyph, all children of the focusable card.
class SeriesPosterHolder(
    @JvmField val card: LinearLayout,
    @JvmField val textA: TextView,
    @JvmField val textB: TextView,
    @JvmField val textC: TextView,
    @JvmField val textD: TextView,
    @JvmField val playText: TextView,
) : BaseViewHolder(card)
