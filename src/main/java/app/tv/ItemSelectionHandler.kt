/*
 * Handles a grid item callback in one of two ways, chosen by mode. With mode 0 it records the
 * item, debounces applyPendingItem on delayHandler, resets the header preview and schedules
 * startHeaderPreview 3.5 s later, then scrolls the grid to the item and configures ImageLoader.
 * Any other mode cancels both pending runnables, halts the preview player, shows the header
 * backdrop again and opens the item's detail in the view's lifecycle scope.
 */
package app.tv

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class ItemSelectionHandler(
    private val owner: SeriesFragment,
    private val mode: Int
) : Function2<Map<String, Any>, Int, Unit> {

    override fun invoke(item: Map<String, Any>, pos: Int) {
        when (mode) {
            0 -> {
                owner.selectedItem = item
                owner.pendingItem = item
                // The previous runnable is removed before the new one is posted, so only the
                // latest item reaches applyPendingItem. Each call restarts the debounceMs wait.
                owner.pendingRunnable?.let { owner.delayHandler.removeCallbacks(it) }
                owner.delayHandler.postDelayed(Runnable {
                    owner.applyPendingItem()
                }.also { owner.pendingRunnable = it }, owner.debounceMs)

                // Normalises the id, so "42.0" becomes "42". A missing key gives "", which skips
                // the whole preview block.
                val seriesId = item["series_id"]?.toString()?.substringBefore(".") ?: ""
                if (!seriesId.isBlank()) {
                    owner.previewSeriesId = seriesId
                    // Cancels the earlier start and hide runnables and resets previewStarted, so a
                    // preview for the previous item cannot start or hide over this one.
                    owner.previewRunnable?.let { owner.previewHandler.removeCallbacks(it) }
                    owner.previewHandler.removeCallbacks(owner.previewHideRunnable)
                    owner.previewStarted = false
                    owner.imgHeaderBackdrop.visibility = View.VISIBLE
                    owner.imgHeaderBackdrop.alpha = 1.0f
                    owner.imgHeaderOverlay.visibility = View.VISIBLE
                    owner.headerPreviewPlayer.visibility = View.VISIBLE
                    owner.headerPreviewPlayer.alpha = 1.0f
                    val player = owner.previewPlayer
                    // The player is stopped and cleared only when it holds media, shown by a
                    // timeline with at least one window.
                    if (player != null && player.currentTimeline.windowCount > 0) {
                        player.setPlayWhenReady(false)
                        player.stop()
                        player.clearMediaItems()
                    }
                    // Start the header preview once the selection has stayed put for a while
                    owner.previewHandler.postDelayed(Runnable {
                        owner.startHeaderPreview(seriesId)
                    }.also { owner.previewRunnable = it }, 3500L)
                }

                // If the layout manager is not a GridLayoutManager, the method returns here
                // without scrolling.
                val grid    = owner.rvContent.layoutManager as? GridLayoutManager ?: return
                val cols    = grid.spanCount
                val row     = pos / cols
                val lastPos = grid.findFirstVisibleItemPosition()

                // A value of -1 means no item is laid out yet, so scrolling and image setup are
                // skipped.
                if (lastPos != -1) {
                    val lastRow = lastPos / cols
                    GridScroller.smoothScrollTo(owner.rvContent, grid, pos)

                    ImageLoader.configure(
                        owner.rvContent.context,
                        pos,
                        grid.spanCount,
                        owner.contentAdapter.items.size,
                        ListenerFunction(owner, 2)
                    )
                }
            }
            else -> {
                // Clearing both runnables first keeps a pending debounce or preview start from
                // firing after the detail opens.
                owner.previewRunnable?.let { owner.previewHandler.removeCallbacks(it) }
                owner.previewRunnable = null
                owner.pendingRunnable?.let { owner.delayHandler.removeCallbacks(it) }
                owner.pendingRunnable = null
                owner.previewPlayer?.let { player ->
                    player.setPlayWhenReady(false)
                    player.pause()
                    player.stop()
                }
                owner.previewPlayer?.let { player ->
                    player.setPlayWhenReady(false)
                    player.pause()
                    player.stop()
                    player.clearMediaItems()
                    player.setVolume(0.0f)
                }
                owner.imgHeaderBackdrop.visibility = View.VISIBLE
                owner.imgHeaderBackdrop.alpha = 1.0f
                owner.imgHeaderOverlay.visibility = View.VISIBLE

                // Uses the same normalisation as mode 0. A blank id opens nothing, although the
                // preview has already been stopped.
                val seriesId = item["series_id"]?.toString()?.substringBefore(".") ?: ""
                if (!seriesId.isBlank()) {
                    // The launch is bound to viewLifecycleOwner, so it is cancelled when the
                    // fragment's view is destroyed.
                    owner.viewLifecycleOwner.lifecycleScope.launch {
                        owner.openDetail(item, seriesId)
                    }
                }
            }
        }
    }
}
