package app.tv

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.Baydeck.Baytv.R
import com.bridatia.tv.myandroidtv.LiveAndEpgActivity
import com.bumptech.glide.Glide

// The programme strip of one EPG channel row (row [position]): one cell per programme, as wide as
// its duration on the timeline (IptvRepository.epgDurations); the programme on air is marked.
class RowAdapter(
    private val activity: LiveAndEpgActivity,
    @JvmField val position: Int,
    @JvmField val programs: List<Map<String, Any?>>,
    private val widths: List<Double>,
) : RecyclerView.Adapter<RowAdapter.Cell>() {

    class Cell(view: View) : RecyclerView.ViewHolder(view) {
        @JvmField val title: TextView = view.findViewById(R.id.txtTitle)
        @JvmField val time: TextView = view.findViewById(R.id.txt_time)
    }

    override fun getItemCount(): Int = programs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Cell {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_epg_program, parent, false)
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.isClickable = true
        return Cell(view)
    }

    override fun onBindViewHolder(holder: Cell, index: Int) {
        val program = programs[index]
        val density = activity.resources.displayMetrics.density
        val width = cellWidth(index)
        holder.itemView.layoutParams = (holder.itemView.layoutParams ?: RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT))
            .also { it.width = width }
        holder.title.text = LiveAndEpgActivity.sanitizeText(activity, program["title"]?.toString())
        val start = LiveAndEpgActivity.extractTimeOfDay(program["start"]?.toString())
        val end = LiveAndEpgActivity.extractTimeOfDay(program["end"]?.toString())
        holder.time.text = if (start.isEmpty()) "" else "$start - $end"
        val onAir = isOnAir(program)
        holder.itemView.background = cellBackground(onAir, false, density)
        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            v.background = cellBackground(onAir, hasFocus, density)
            if (hasFocus) {
                activity.epgPrograms = programs
                activity.focusedTitle.text = LiveAndEpgActivity.sanitizeText(activity, program["title"]?.toString())
                activity.focusedDesc.text = LiveAndEpgActivity.sanitizeText(activity, program["description"]?.toString())
            }
        }
        // The programme's keys (TvKeyListener 1): OK on a programme not yet started offers the watch list;
        // Down goes to the next row's programme on screen (the window's search, weighing the distance
        // between centres, skips a row under a wide programme); Back goes to the row's channel.
        holder.itemView.setOnKeyListener(TvKeyListener(1, activity, program, this, holder))
    }

    /** Cell [index]'s width on the timeline: its duration, or half an hour when that is unknown. */
    fun cellWidth(index: Int): Int = widths.getOrNull(index)?.toInt()?.takeIf { it > 0 }
        ?: (activity.hourWidthDp * activity.resources.displayMetrics.density / 2f).toInt()

    private fun isOnAir(program: Map<String, Any?>): Boolean {
        val now = System.currentTimeMillis() / 1000.0
        val start = program["start_timestamp"]?.toString()?.toDoubleOrNull() ?: return false
        val stop = program["stop_timestamp"]?.toString()?.toDoubleOrNull() ?: return false
        return now >= start && now < stop
    }

    private fun cellBackground(onAir: Boolean, focused: Boolean, density: Float) = GradientDrawable().apply {
        cornerRadius = 6 * density
        setColor(Color.parseColor(if (focused) "#FFB400" else if (onAir) "#3A3A1A" else "#1E1E1E"))
        setStroke((1 * density).toInt(), Color.parseColor(if (onAir) "#FFB400" else "#2C2C2C"))
    }

    companion object {
        /**
         * Binds channel row [position] of the EPG grid (ItemAdapter's EPG form): logo, name, and
         * its programme strip; a row whose programmes are not loaded yet shows the loading text and
         * asks the screen to load them once. [rowFocus] focuses another row by position.
         */
        @JvmStatic
        fun bindRow(holder: ProgramRowViewHolder, position: Int, item: Any?, rowFocus: Callback2, requested: MutableSet<Int>) {
            val activity = holder.itemView.context as LiveAndEpgActivity
            val channel = item as? Map<*, *> ?: emptyMap<Any?, Any?>()
            val streamId = channel["stream_id"]?.toString()?.substringBefore(".")?.takeIf { it != "null" } ?: ""
            val icon = channel["stream_icon"]?.toString()?.takeIf { it.isNotBlank() && it != "null" }
            if (icon != null) Glide.with(holder.channelLogo).load(icon).into(holder.channelLogo) else { Glide.with(holder.channelLogo).clear(holder.channelLogo); holder.channelLogo.setImageDrawable(null) }
            holder.dateText.text = channel["name"]?.toString()?.takeIf { it != "null" } ?: ""
            val programs = AppConfig.epgListings.getOrNull(position) ?: emptyList()
            if (programs.isEmpty()) {
                holder.loadingText.visibility = View.VISIBLE
                holder.programsList.visibility = View.INVISIBLE
                if (requested.add(position)) activity.loadRowPrograms(position, null)
            } else {
                holder.loadingText.visibility = View.GONE
                holder.programsList.visibility = View.VISIBLE
            }
            val widths = AppConfig.epgDurations.getOrNull(position) ?: emptyList()
            val adapter = RowAdapter(activity, position, programs, widths)
            holder.adapter = adapter
            holder.programsList.adapter = adapter
            // The new adapter lays the strip out from 00:00, and a row rebound in place is not
            // attached again: once laid out, it is moved to the shared timeline offset.
            holder.programsList.post { LiveAndEpgActivity.scrollRecyclerBy(holder.programsList, activity.timelineScrollX, true) }
            val cell = holder.logoContainer
            cell.isFocusable = true
            cell.isFocusableInTouchMode = true
            cell.isClickable = true
            cell.setOnClickListener { if (streamId.isNotEmpty()) activity.loadStream(streamId) }
            // Up and down go through the row callback, which scrolls a row that is not bound yet.
            cell.setOnKeyListener { _, keyCode, event ->
                if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
                val target = when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_UP -> position - 1
                    KeyEvent.KEYCODE_DPAD_DOWN -> position + 1
                    else -> return@setOnKeyListener false
                }
                val count = (holder.bindingAdapter?.itemCount ?: 0)
                if (target < 0 || target >= count) return@setOnKeyListener false
                rowFocus.invoke(target)
                true
            }
        }
    }
}
