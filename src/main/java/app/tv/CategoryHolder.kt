package app.tv

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A category row whose [label] shows the name and, at its end, the pin icon (TaskRunner2 kind 10). */
class CategoryHolder(@JvmField val label: TextView) : RecyclerView.ViewHolder(label)
