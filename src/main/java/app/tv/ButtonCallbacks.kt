package app.tv

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.Baydeck.Baytv.R

/**
 * PlaylistsActivity's list: one row per playlist (its "titre", and a mark on the current one).
 * A focused row hands its playlist to focusCallback (FocusChangeHandler4 kind 6); a click moves
 * the selection highlight and hands it to onItemSelected (ClickHandler2 kind 1). Both callbacks
 * are Callback2.
 */
class ButtonCallbacks(
    @JvmField val items: List<Map<String, Any?>>,
    @JvmField val focusCallback: Any,
    @JvmField val onItemSelected: Any
) : RecyclerView.Adapter<ButtonHolder>() {
    @JvmField var selectedPosition = -1

    /** notifyItemChanged under the short name the loaders use. */
    fun e(position: Int) = notifyItemChanged(position)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonHolder {
        val context = parent.context
        val density = context.resources.displayMetrics.density
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_VERTICAL
            isFocusable = true
            isFocusableInTouchMode = true
            isClickable = true
            setBackgroundResource(R.drawable.bt_tile)
            val pad = (14 * density).toInt()
            setPadding(pad, (10 * density).toInt(), pad, (10 * density).toInt())
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                bottomMargin = (6 * density).toInt()
            }
        }
        val label = TextView(context).apply { setTextColor(Color.WHITE); textSize = 16f; maxLines = 1 }
        val used = TextView(context).apply { id = R.id.txtPlaylistUsed; setTextColor(Color.parseColor("#FEEE5C")); textSize = 12f }
        row.addView(label)
        row.addView(used)
        return ButtonHolder(row, label, used)
    }

    override fun onBindViewHolder(holder: ButtonHolder, position: Int) {
        val item = items[position]
        holder.label.text = item["titre"]?.toString().orEmpty()
        // The playlist in use (AppConfig.currentPlaylistId, ids compared up to the first ".") is
        // marked.
        val id = item["id"]?.toString()?.trim()?.substringBefore(".")
        val inUse = id != null && id == AppConfig.currentPlaylistId.trim().substringBefore(".")
        holder.usedText.text = if (inUse) UiUtils.localized("En cours", "In use") else ""
        holder.usedText.visibility = if (inUse) android.view.View.VISIBLE else android.view.View.GONE
        holder.itemView.isSelected = position == selectedPosition
        holder.itemView.onFocusChangeListener = FocusChangeHandler4(holder, this, item, 6)
        holder.itemView.setOnClickListener(ClickHandler2(holder, this, item, 1))
    }
}
