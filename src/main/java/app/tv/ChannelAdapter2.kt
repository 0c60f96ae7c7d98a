/*
 * Builds a row in code for each entry of items and binds it from a channel map: number, logo and
 * cleaned name. The row's fill, outline and text colour come from applyState, which compares the
 * row's stream key with PlaybackState's ids and with selectedPosition, and runs again whenever the
 * row gains or loses focus. setItems or setChannels must be called before anything shows.
 * selectPosition and clearSelection move the outline by redrawing only the old and new rows. Each
 * bound row reports focus by its position, sends clicks with its channel map, and passes keys to a
 * KeyHandler of kind 3.
 */
package app.tv

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

// LiveActivity's channel list: one row per channel map (number, logo, cleaned name), the playing
// channel marked, focus reported to onFocus, OK hands the channel map to onClick, left/right run
// leftAction/rightAction (KeyHandler kind 3).
class ChannelAdapter2(
    @JvmField val onFocus: (Any?) -> Unit,
    @JvmField val onClick: (Any?) -> Unit,
    @JvmField val leftAction: () -> Any?,
    @JvmField val rightAction: () -> Any?,
) : ChannelGroup<ChannelHolder>() {

    /**
     * These are the rows as bound; an entry that is not a map shows as an unnamed row numbered by
     * its position.
     */
    @JvmField var items: List<Any?> = emptyList()
    /** Logos beside the channels, in the same order (AppConfig.vodList). */
    @JvmField var icons: List<Any?> = emptyList()
    /** Row marked as chosen (favourites overlay), -1 for none. */
    @JvmField var selectedPosition: Int = -1

    /**
     * Replaces the rows and logos together, copies the rows into the base class's channels, clears
     * dirty, then rebinds everything. Logos pair with rows by index, so a shorter logo list leaves
     * the later rows to their own stream_icon.
     */
    fun setItems(list: List<Any?>, logos: List<Any?>) {
        items = list
        icons = logos
        channels = list
        dirty = false
        notifyDataSetChanged()
    }

    /** The loaders' name for [setItems]. */
    fun setChannels(list: List<Any?>, logos: List<Any?>) = setItems(list, logos)

    /** Position of the channel whose stream id (before any ".") is [id], or -1. */
    fun indexOf(id: String): Int {
        // For example "1234.ts" looks for "1234". A blank key returns -1 at once, because rows
        // without a stream_id have an empty key and would otherwise match.
        val key = id.substringBefore(".")
        if (key.isBlank()) return -1
        return items.indexOfFirst { streamKey(it) == key }
    }

    /**
     * Both the old and the new row are redrawn so the outline moves. An index outside items, such
     * as -1 from clearSelection, is stored but redraws nothing.
     */
    fun selectPosition(position: Int) {
        val previous = selectedPosition
        selectedPosition = position
        if (previous in items.indices) notifyItemChanged(previous)
        if (position in items.indices) notifyItemChanged(position)
    }

    fun clearSelection() = selectPosition(-1)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelHolder {
        val context = parent.context
        val density = context.resources.displayMetrics.density
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            // Sizes are in dp scaled by density: at density 2.0 the row is 128 px high with 24 px
            // of padding on each side.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (64 * density).toInt())
            setPadding((12 * density).toInt(), 0, (12 * density).toInt(), 0)
            isFocusable = true
            isFocusableInTouchMode = true
            isClickable = true
        }
        val number = TextView(context).apply {
            setTextColor(Color.WHITE)
            textSize = 15f
            gravity = Gravity.CENTER
        }
        val logo = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
        val name = TextView(context).apply {
            setTextColor(Color.WHITE)
            textSize = 17f
            maxLines = 1
            ellipsize = android.text.TextUtils.TruncateAt.END
        }
        row.addView(number, LinearLayout.LayoutParams((48 * density).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT))
        row.addView(logo, LinearLayout.LayoutParams((72 * density).toInt(), (48 * density).toInt()).apply {
            marginEnd = (12 * density).toInt()
        })
        row.addView(name, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        return ChannelHolder(row, logo, name, number)
    }

    override fun onBindViewHolder(holder: ChannelHolder, position: Int) {
        val channel = items[position] as? Map<*, *> ?: emptyMap<Any?, Any?>()
        val name = channel["name"]?.toString() ?: ""
        holder.nameView.text = TitleCleaner.cleanTitle(name).primary
        // "1, 2, 3… per category" (chNum index) numbers the rows as ChannelSwitcher reads typed numbers.
        holder.numberView.text = channel["num"]?.toString()?.substringBefore(".")?.takeIf { it.isNotBlank() && StringStrip.getString("chNum", "provider") != "index" }
            ?: (position + 1).toString()
        // A non-blank logo from icons wins, else the map's stream_icon is used. With neither, the
        // pending load is cleared and the image emptied, so a recycled row does not keep another
        // channel's logo.
        val logo = icons.getOrNull(position)?.toString()?.takeIf { it.isNotBlank() }
            ?: channel["stream_icon"]?.toString() ?: ""
        if (logo.isNotEmpty()) Glide.with(holder.logoView).load(logo).into(holder.logoView)
        else {
            Glide.with(holder.logoView).clear(holder.logoView)
            holder.logoView.setImageDrawable(null)
        }
        applyState(holder, position)
        // The position is read when focus changes, not at bind time, so a row that has moved
        // reports where it is now. onFocus receives that position, not the channel map.
        holder.itemView.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            applyState(holder, holder.bindingAdapterPosition)
            if (hasFocus) onFocus(holder.bindingAdapterPosition)
        }
        holder.itemView.setOnClickListener {
            val at = holder.bindingAdapterPosition
            // The range check also drops NO_POSITION (-1), which a row that is being removed
            // reports.
            if (at in items.indices) onClick(items[at])
        }
        holder.itemView.setOnKeyListener(KeyHandler(3, this))
    }

    override fun onBindViewHolder(holder: ChannelHolder, position: Int, payloads: MutableList<Any>) {
        // The "playing" payload only refreshes the marks, not the logo and texts.
        if (payloads.contains("playing")) applyState(holder, position) else onBindViewHolder(holder, position)
    }

    /** Focused rows are filled, the playing, chosen or moving row is outlined. */
    private fun applyState(holder: ChannelHolder, position: Int) {
        // A row is playing when its non-empty key equals either PlaybackState id. A focused row is
        // filled white with black text and never outlined, so a focused playing row shows only the
        // fill.
        val id = streamKey(items.getOrNull(position))
        val playing = id.isNotEmpty() && (id == PlaybackState.selectedStreamId || id == PlaybackState.fallbackStreamId)
        val focused = holder.itemView.hasFocus()
        val background = GradientDrawable().apply {
            cornerRadius = 8 * holder.itemView.resources.displayMetrics.density
            setColor(if (focused) Color.WHITE else Color.TRANSPARENT)
            if (!focused && (playing || position == selectedPosition)) setStroke(2, Color.WHITE)
        }
        holder.itemView.background = background
        val text = if (focused) Color.BLACK else Color.WHITE
        holder.nameView.setTextColor(text)
        holder.numberView.setTextColor(text)
    }

    /**
     * Keeps the part before ".", so a number read as 1234.0 gives "1234". A missing id or the text
     * "null" gives "".
     */
    private fun streamKey(item: Any?): String {
        val id = (item as? Map<*, *>)?.get("stream_id")?.toString()?.substringBefore(".") ?: ""
        return if (id == "null") "" else id
    }
}

/** A row of LiveActivity's channel list. */
class ChannelHolder(view: View, @JvmField val logoView: ImageView, @JvmField val nameView: TextView, @JvmField val numberView: TextView) :
    ChannelViewHolder(view)
