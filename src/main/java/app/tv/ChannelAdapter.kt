/*
 * Builds every card in code in one of two modes, chosen by whether epgActivity is set. In the
 * drawer, cards are 56dp tall with no logo, and a click goes to ClickHandler kind 3. In the grid,
 * cards are 120dp tall with a logo, clicks go to ActionClickListener5 kind 23, the shared key
 * listener handles keys, and focus reports the card's position. setItems and d keep items and the
 * inherited channels on the same list. A card is highlighted while it is focused or at
 * selectedPosition.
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
import com.bridatia.tv.myandroidtv.LiveAndEpgActivity
import com.bumptech.glide.Glide

// Channel cards (logo and name) of the catch-up grid (ShiftActivity) and of the EPG screen's
// channel drawer. items are the panel's channel maps (stream_id, name, stream_icon).
class ChannelAdapter private constructor(
    @JvmField val spanCount: Int,
    /** Called with the channel map on OK. */
    @JvmField val callback: (Any?) -> Unit,
    private val keyListener: View.OnKeyListener?,
    /** Called with the position of a card when it takes focus. */
    @JvmField val onSelect: (Any?) -> Unit,
    private val epgActivity: LiveAndEpgActivity?,
) : ChannelGroup<ChannelAdapter.CardHolder>() {

    /** ShiftActivity's grid: click opens the channel's catch-up, focus scrolls the grid. */
    constructor(spanCount: Int, onClick: (Any?) -> Unit, keyListener: View.OnKeyListener, onFocus: (Any?) -> Unit) :
        this(spanCount, onClick, keyListener, onFocus, null)

    /** LiveAndEpgActivity's drawer: a click plays the channel (ClickHandler kind 3). */
    constructor(activity: LiveAndEpgActivity) : this(1, {}, null, {}, activity)

    /**
     * Rows, the count and binding all read items. setItems also points the inherited channels at
     * the same list.
     */
    @JvmField var items: List<Map<String, Any?>> = emptyList()
    /** Logo (or other per-channel info) lists kept beside the channels by the loaders. */
    @JvmField var channelInfos: List<Any?> = emptyList()
    @JvmField var streams: List<Any?> = emptyList()
    /**
     * -1 means only the focused card is highlighted.
     */
    @JvmField var selectedPosition: Int = -1

    fun setItems(list: List<Map<String, Any?>>) {
        items = list
        channels = list
        dirty = false
        notifyDataSetChanged()
    }

    /** notifyDataSetChanged under the short name some callers use. */
    fun d() {
        @Suppress("UNCHECKED_CAST")
        if (channels !== items) items = channels as List<Map<String, Any?>>
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder {
        val density = parent.resources.displayMetrics.density
        val card = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            // The height in dp becomes pixels. At density 2, a drawer card is 112px and a grid
            // card 240px.
            val h = if (epgActivity != null) 56 else 120
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (h * density).toInt()).apply {
                setMargins((4 * density).toInt(), (4 * density).toInt(), (4 * density).toInt(), (4 * density).toInt())
            }
            // Cards take focus themselves so that D-pad navigation and OK reach them.
            isFocusable = true
            isFocusableInTouchMode = true
            isClickable = true
        }
        val logo = ImageView(parent.context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
        val name = TextView(parent.context).apply {
            setTextColor(Color.WHITE)
            textSize = 13f
            gravity = Gravity.CENTER
            maxLines = 1
        }
        // In the drawer the logo view is created but never added, so it stays unused by the
        // layout.
        if (epgActivity == null) {
            card.addView(logo, LinearLayout.LayoutParams((96 * density).toInt(), (64 * density).toInt()))
        }
        card.addView(name, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return CardHolder(card, logo, name)
    }

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        val channel = items[position]
        // A blank or "null" name is shown as "Unknown".
        val name = channel["name"]?.toString()?.takeIf { it.isNotBlank() && it != "null" } ?: "Unknown"
        holder.nameText.text = name
        val icon = channel["stream_icon"]?.toString()?.takeIf { it.isNotBlank() && it != "null" }
        if (epgActivity == null) {
            // Without an icon the Glide load is cleared and the image emptied, so a reused card
            // does not keep an earlier channel's logo.
            if (icon != null) Glide.with(holder.logoView).load(icon).into(holder.logoView) else { Glide.with(holder.logoView).clear(holder.logoView); holder.logoView.setImageDrawable(null) }
        }
        val card = holder.itemView
        // The highlight is set at bind time too, because a reused card may already hold focus.
        style(card, card.hasFocus() || position == selectedPosition)
        card.setOnFocusChangeListener { v, hasFocus ->
            style(v, hasFocus || holder.bindingAdapterPosition == selectedPosition)
            if (hasFocus && epgActivity == null) onSelect(holder.bindingAdapterPosition)
        }
        if (epgActivity != null) {
            // The click handler keeps the position from bind time.
            card.setOnClickListener(ClickHandler(position, 3, this, epgActivity))
        } else {
            card.setOnClickListener(ActionClickListener5(23, this, channel))
            card.setOnKeyListener(keyListener)
        }
    }

    private fun style(card: View, highlighted: Boolean) {
        // Each call makes a new drawable, so cards never share one background's state.
        val bg = GradientDrawable()
        bg.cornerRadius = 12 * card.resources.displayMetrics.density
        // A highlighted card gets a see-through amber fill and a 2dp amber border; other cards get
        // a plain dark fill.
        bg.setColor(Color.parseColor(if (highlighted) "#33FFB400" else "#1A1A1A"))
        if (highlighted) bg.setStroke((2 * card.resources.displayMetrics.density).toInt(), Color.parseColor("#FFB400"))
        card.background = bg
    }

    /**
     * The holder keeps the logo view in both modes, but only grid binding uses it.
     */
    class CardHolder(view: View, @JvmField val logoView: ImageView, @JvmField val nameText: TextView) :
        RecyclerView.ViewHolder(view)
}
