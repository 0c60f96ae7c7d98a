package app.tv

import com.bridatia.tv.myandroidtv.LiveActivity

// LiveActivity's callbacks: 1 records the focused channel row (ChannelAdapter2), 2 moves a category
// one row in the shown list while it is moved (LiveCategoryOrder.listCallback, from and to).
class LiveCallback(private val activity: LiveActivity, private val kind: Int) : (Any?) -> Unit, (Any?, Any?) -> Unit {
    override fun invoke(arg: Any?) {
        val position = (arg as? Number)?.toInt() ?: return
        if (position >= 0) activity.selectedChannelIndex = position
    }

    override fun invoke(from: Any?, to: Any?) {
        val adapter = activity.categoryAdapter
        val items = ArrayList<Any?>(adapter.items)
        items.add(to as Int, items.removeAt(from as Int))
        // A new list, so the order kept for Back (LiveCategoryOrder.currentOrder) stays as it was.
        adapter.items = items
        adapter.notifyItemMoved(from, to)
        // Both rows bound again, so their listeners hold their new positions.
        adapter.notifyItemRangeChanged(minOf(from, to), 2)
        activity.rvCategories.post { LiveCategoryOrder.refreshDimming() }
    }
}
