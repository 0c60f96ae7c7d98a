package app.tv

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.Baydeck.Baytv.R
import com.bumptech.glide.Glide

// The poster grid of MovieFragment and SeriesFragment: focus selects an item (header preview), OK opens
// it, left from the first column hands focus back (the series form shows the categories again).
class ContentAdapter(onSelected: Any, onClick: Any, onLeaveLeft: Any) : RecyclerView.Adapter<ContentAdapter.Holder>() {

    @JvmField val items = ArrayList<MutableMap<String, Any?>>()

    // Ids by position: a reload (notifyDataSetChanged) keeps the focused poster's view, so focus stays in the grid.
    init { setHasStableIds(true) }

    override fun getItemId(position: Int): Long = position.toLong()

    /** (item map, position) on focus. */
    @JvmField val selectedCallback: (Any?, Any?) -> Any? = asFunction2(onSelected)

    /** (item map, position) on OK; ClickHandler kind 5 runs it. */
    @JvmField val callback: (Any?, Any?) -> Any? = asFunction2(onClick)

    /** Left pressed in the first column. */
    @JvmField val leaveCallback: () -> Any? = asFunction0(onLeaveLeft)

    /** MovieFragment's form: the callbacks receive the position, the item and the poster view. */
    constructor(
        context: Context,
        onItemClick: (Int, MutableMap<String, Any?>, View?) -> Unit,
        onItemSelected: (Int, MutableMap<String, Any?>, View?) -> Unit,
        onEnterContent: () -> Unit
    ) : this(
        { item: Any?, pos: Any? -> onItemSelected(pos as Int, asItem(item), null) },
        { item: Any?, pos: Any? -> onItemClick(pos as Int, asItem(item), null) },
        { onEnterContent() }
    )

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val poster: ImageView? = view.findViewById(R.id.imgPoster)
        val focusBorder: View? = view.findViewById(R.id.focusBorder)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_poster, parent, false)
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        return Holder(view)
    }

    private var grid: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        grid = recyclerView
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // The poster fills its column (5 or 8 of them) and keeps item_home_poster's 2:3 shape.
        // The layout manager's width is the one being measured, where the list's may be the last one.
        val lm = grid?.layoutManager as? GridLayoutManager
        val lp = holder.itemView.layoutParams as? ViewGroup.MarginLayoutParams
        if (lm != null && lp != null && lm.width > 0) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ((lm.width - lm.paddingLeft - lm.paddingRight) / lm.spanCount - lp.leftMargin - lp.rightMargin) * 3 / 2
        }
        // The cover (series) or stream icon (movies), whichever is usable.
        val url = listOf(item["cover"], item["stream_icon"]).map { it?.toString().orEmpty() }
            .firstOrNull { it.isNotBlank() && it != "null" }.orEmpty()
        holder.poster?.let { Glide.with(it).load(url).centerCrop().into(it) }
        holder.focusBorder?.visibility = if (holder.itemView.hasFocus()) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) callback(items[pos], pos)
        }
        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            holder.focusBorder?.visibility = if (hasFocus) View.VISIBLE else View.INVISIBLE
            v.animate().scaleX(if (hasFocus) 1.08f else 1f).scaleY(if (hasFocus) 1.08f else 1f).setDuration(120).start()
            val pos = holder.bindingAdapterPosition
            if (hasFocus && pos != RecyclerView.NO_POSITION) selectedCallback(items[pos], pos)
        }
        holder.itemView.setOnKeyListener { v, keyCode, event ->
            if (event.action != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_DPAD_LEFT) return@setOnKeyListener false
            val pos = holder.bindingAdapterPosition
            val span = ((v.parent as? RecyclerView)?.layoutManager as? GridLayoutManager)?.spanCount ?: 1
            if (pos != RecyclerView.NO_POSITION && pos % span == 0) {
                leaveCallback()
                true
            } else false
        }
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        private fun asItem(item: Any?): MutableMap<String, Any?> = item as MutableMap<String, Any?>

        /** The Java callers pass Kotlin Function2 objects (ItemSelectionHandler). */
        @Suppress("UNCHECKED_CAST")
        private fun asFunction2(f: Any): (Any?, Any?) -> Any? = f as (Any?, Any?) -> Any?

        /** A Kotlin Function0 or the app's Callback (MenuActionLambda). */
        private fun asFunction0(f: Any): () -> Any? = when (f) {
            is Callback -> { -> f.invoke() }
            is Function0<*> -> { -> f.invoke() }
            else -> { -> null }
        }
    }
}

/**
 * MovieFragment's form of CategoryAdapter: the category names, focus and OK each receive the position,
 * the name and the adapter; the selected row is the one last focused or opened.
 */
fun CategoryAdapter(
    context: Context,
    items: ArrayList<String>,
    onItemClick: (Int, Any?, Any?) -> Unit,
    onItemSelected: (Int, Any?, Any?) -> Unit
): CategoryAdapter {
    lateinit var adapter: CategoryAdapter
    fun select(position: Int) {
        val previous = adapter.selectedIndex
        adapter.selectedIndex = position
        if (previous >= 0 && previous != position) adapter.notifyItemChanged(previous)
    }
    adapter = CategoryAdapter(
        items,
        CategoryAction { adapter.selectedIndex },
        // Focus (FocusListener 3 runs onItemFocus with the position).
        Action { position ->
            val pos = position as Int
            select(pos)
            onItemSelected(pos, items.getOrNull(pos), adapter)
            null
        },
        // OK (ActionClickListener4 4 runs onItemClick with the position).
        CategoryCallback { pos ->
            select(pos)
            onItemClick(pos, items.getOrNull(pos), adapter)
        },
        null,
        null
    )
    adapter.selectedIndex = 0
    return adapter
}
