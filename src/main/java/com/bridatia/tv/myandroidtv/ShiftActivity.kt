/*
 * Sets up a vertical category list and a four-column channel grid, gives each its own adapter with
 * separate select and click handlers, then launches a loader coroutine and registers a back-press
 * callback. The two scroll helpers first move a list, then post a ScrollFocusRunnable so that
 * focus is handled after the scroll request. loadCategoryChannels fills the grid for one category
 * id.
 */
package com.bridatia.tv.myandroidtv

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppConfig
import app.tv.BackPressDispatcher
import app.tv.ChannelAdapter
import app.tv.ChannelClickListener
import app.tv.ChannelSelectHandler
import app.CoroutineScopes
import app.HostActivity
import app.tv.ItemAdapter
import app.tv.ProfileLoader2
import app.tv.ScrollFocusRunnable
import com.Baydeck.Baytv.R
import kotlinx.coroutines.launch

class ShiftActivity : HostActivity() {

    lateinit var rvCategories: RecyclerView
    lateinit var rvChannels: RecyclerView
    lateinit var categoryAdapter: ItemAdapter
    lateinit var channelAdapter: ChannelAdapter
    /**
     * Compared with each category's "category_id" value, read as a string, in
     * scrollToSelectedCategory.
     */
    var selectedCategoryId: String = ""
    /**
     * Passed to both the grid layout manager and the channel adapter, so both use the same column
     * count.
     */
    val spanCount = 4

    companion object {
        const val INITIAL_POSITION = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shift)

        rvCategories = findViewById(R.id.rv_shift_categories)
        rvChannels = findViewById(R.id.rv_shift_channels)

        // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps the items in normal,
        // non-reversed order.
        rvCategories.layoutManager = LinearLayoutManager(this, 1, false)

        val customLayoutManager = ShiftGridLayoutManager(spanCount)

        rvChannels.layoutManager = customLayoutManager

        // A null item animator turns off change animations when the grid's items are updated.
        rvChannels.itemAnimator = null

        // The grid itself can never take focus, so focus goes to its child cells.
        rvChannels.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        rvChannels.isFocusable = false
        rvChannels.isFocusableInTouchMode = false

        categoryAdapter = ItemAdapter(ChannelSelectHandler(this, 0), ChannelClickListener(this, 0))
        channelAdapter = ChannelAdapter(spanCount, ChannelSelectHandler(this, 1), ChannelClickListener(this, 1), ChannelSelectHandler(this, 2))

        rvCategories.adapter = categoryAdapter
        rvChannels.adapter = channelAdapter

        val profileLoader2 = ProfileLoader2(this, null, 6)
        CoroutineScopes.lifecycleScope(this).launch(block = profileLoader2)
        backHandler().addCallback(this, BackPressDispatcher(13, this))
    }

    /** Loads the archived channels of a category into the grid (LiveCoroutineTask 14). */
    suspend fun loadCategoryChannels(categoryId: String) { app.tv.LiveCoroutineTask(this, categoryId, null, 14).run() }

    /**
     * Returns early for an empty grid or an out-of-range position. With 10 items, positions 0–9
     * scroll, while 10 or −1 return at once.
     */
    fun scrollToChannel(position: Int) {
        if (channelAdapter.items.isEmpty() || position < 0 || position >= channelAdapter.items.size) return

        // Stops any ongoing fling first, so the fling cannot carry the grid past the requested
        // position.
        rvChannels.stopScroll()
        rvChannels.scrollToPosition(position)

        // Posted rather than run directly, so it runs after the scroll request has been queued on
        // the view.
        rvChannels.post(ScrollFocusRunnable(this, position, 0))
    }

    fun scrollToSelectedCategory() {
        // Falls back to the first category when the selected one is not in the list.
        val index = AppConfig.shiftCategories.indexOfFirst { item ->
            val matchedId = (item as? Map<String, Any>)?.get("category_id")?.toString()
            matchedId == selectedCategoryId
        }.takeIf { it >= 0 } ?: INITIAL_POSITION

        // Uses the same posted runnable as scrollToChannel, with a third argument of 1 instead of
        // 0. It has no range check because index is either a found position or INITIAL_POSITION.
        rvCategories.post(
            ScrollFocusRunnable(this, index, 1)
        )
    }
}
