package app.tv

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bridatia.tv.myandroidtv.TimeShiftActivity

// Catch-up list of TimeShiftActivity: one row per programme group (EpgGroup) with its broadcasts
// side by side. Focusing a broadcast selects it (selectedDayIndex / selectedProgramIndex) and calls
// onFocus; OK calls onPlay, or on the broadcast it started, enters fullscreen. Both callbacks answer
// false while fullscreen or a seek is running.
class DayAdapter(
    private val activity: TimeShiftActivity,
    private val days: List<EpgGroup>,
    private val onPlay: () -> Boolean,
    private val onFocus: () -> Boolean,
) : TimeShiftDaysAdapter<DayViewHolder>() {

    /** The broadcast (day, index) that OK last started. */
    private var playing = -1 to -1

    override fun getItemCount(): Int = days.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
        val density = parent.resources.displayMetrics.density
        val row = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(0, (6 * density).toInt(), 0, (6 * density).toInt())
        }
        val title = TextView(parent.context).apply {
            setTextColor(Color.WHITE)
            textSize = 16f
            setPadding((8 * density).toInt(), 0, 0, (4 * density).toInt())
        }
        val entries = RecyclerView(parent.context).apply {
            layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
            itemAnimator = null
            descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        }
        row.addView(title, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        row.addView(entries, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return DayViewHolder(row, title, entries)
    }

    override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
        val group = days[position]
        holder.titleText.text = group.title
        holder.rvEntries.adapter = EntryAdapter(position, group.programs)
    }

    /** The broadcasts of one group: day label and time range, highlighted while focused. */
    private inner class EntryAdapter(val dayIndex: Int, val programs: List<EpgProgram>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = programs.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val density = parent.resources.displayMetrics.density
            val cell = TextView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams((180 * density).toInt(), (56 * density).toInt()).apply {
                    setMargins((4 * density).toInt(), 0, (4 * density).toInt(), 0)
                }
                gravity = Gravity.CENTER
                textSize = 13f
                isFocusable = true
                isFocusableInTouchMode = true
                isClickable = true
            }
            // D-pad moves between rows keep the column (TimeShiftKeyListener's days-list branch).
            cell.setOnKeyListener(TimeShiftKeyListener(this@DayAdapter, activity))
            return object : RecyclerView.ViewHolder(cell) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val program = programs[position]
            val cell = holder.itemView as TextView
            cell.text = TimeShiftActivity.formatDayLabel(program.start) + "\n" + program.timeRange
            styleCell(cell, cell.hasFocus())
            cell.setOnFocusChangeListener { v, hasFocus ->
                styleCell(v as TextView, hasFocus)
                // Focus that the window hands on during a layout (from a row or cell that scrolled out
                // of view), or to the list shown again as fullscreen ends, is nobody's choice: it
                // selects nothing.
                if (hasFocus && !v.isInLayout && !activity.fullscreenActive) {
                    select(holder.bindingAdapterPosition)
                    onFocus()
                }
            }
            cell.setOnClickListener {
                select(holder.bindingAdapterPosition)
                // OK on the broadcast that OK started plays it fullscreen ("OK again: fullscreen").
                val broadcast = dayIndex to holder.bindingAdapterPosition
                if (broadcast == playing) activity.enterFullscreen() else if (onPlay()) playing = broadcast
            }
        }

        private fun select(programIndex: Int) {
            if (programIndex < 0) return
            activity.selectedDayIndex = dayIndex
            activity.selectedProgramIndex = programIndex
        }

        private fun styleCell(cell: TextView, focused: Boolean) {
            val bg = GradientDrawable()
            bg.cornerRadius = 10 * cell.resources.displayMetrics.density
            bg.setColor(if (focused) activity.highlightColor else Color.parseColor("#1E1E1E"))
            cell.background = bg
            cell.setTextColor(if (focused) Color.BLACK else Color.WHITE)
        }
    }
}

// One row of DayAdapter: the group title and its horizontal list of broadcasts (rvEntries).
class DayViewHolder(view: View, @JvmField val titleText: TextView, @JvmField val rvEntries: RecyclerView) :
    DayRowHolder(view, rvEntries)
