/*
 * Handles an event on an item of the MovieFragment grid, with the action chosen by mode. Mode 0
 * stores the item and debounces a FocusRunnable2 on the UI handler. It then resets the header
 * preview and schedules a BackgroundTask on the player handler to start a new preview after 3.5 s.
 * Finally it scrolls the grid toward the position. Any other mode stops the preview player, shows
 * the backdrop and launches LogoLoader. Both paths share the fragment's pendingRunnable and
 * hideRunnable slots, and each slot's old task is removed before it is replaced.
 */
package app.tv

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import kotlinx.coroutines.launch

class PreviewController(
    private val fragment: MovieFragment,
    private val mode: Int,
) : (Map<String, Any?>, Int) -> Unit {

    override fun invoke(item: Map<String, Any?>, position: Int) {
        when (mode) {
            0 -> {
                val uiHandler = fragment.uiHandler
                fragment.movieData = item
                val runnable = fragment.pendingRunnable
                // Removing the earlier runnable first means rapid focus moves restart the
                // debounceDelayMs wait instead of queueing one task per item.
                if (runnable != null) {
                    uiHandler.removeCallbacks(runnable)
                }
                val nextRunnable = FocusRunnable2(fragment, 5)
                fragment.pendingRunnable = nextRunnable
                uiHandler.postDelayed(nextRunnable, fragment.debounceDelayMs)
                val playerHandler = fragment.playerHandler
                // The id is cut at its first dot, so "1234.mp4" becomes "1234". A missing id gives
                // an empty string and skips the whole preview block.
                val stripped = item["stream_id"]?.toString()?.substringBefore(".") ?: ""
                val pendingPreview = fragment.hideRunnable
                if (pendingPreview != null) {
                    playerHandler.removeCallbacks(pendingPreview)
                }
                if (!stripped.isBlank()) {
                    fragment.playingUrl = stripped
                    val runnable2 = fragment.hideRunnable
                    if (runnable2 != null) {
                        playerHandler.removeCallbacks(runnable2)
                    }
                    playerHandler.removeCallbacks(fragment.stopPlayerRunnable)
                    // Visibility 0 is View.VISIBLE, so the backdrop, overlay and player view are
                    // all shown at full alpha while the new preview waits.
                    fragment.previewActive = false
                    fragment.imgHeaderBackdrop.visibility = 0
                    fragment.imgHeaderBackdrop.alpha = 1f
                    fragment.imgHeaderOverlay.visibility = 0
                    fragment.headerPreviewPlayer.visibility = 0
                    fragment.headerPreviewPlayer.alpha = 1f
                    val exoPlayer = fragment.previewPlayer
                    // Only a player that holds media (windowCount above 0) is stopped and cleared.
                    // A null or empty player is left untouched.
                    if (exoPlayer != null && exoPlayer.currentTimeline.windowCount > 0) {
                        exoPlayer.setPlayWhenReady(false)
                        exoPlayer.stop()
                        exoPlayer.clearMediaItems()
                    }
                    // Start the header preview only after the focus has rested on the item.
                    val backgroundTask = BackgroundTask(fragment, stripped, item, 9)
                    fragment.hideRunnable = backgroundTask
                    playerHandler.postDelayed(backgroundTask, 3500L)
                }

                val gridLayoutManager = fragment.rvContent.layoutManager as? GridLayoutManager
                gridLayoutManager?.let { layoutManager ->
                    val spanCount = layoutManager.spanCount
                    val targetRow = position / spanCount
                    val firstVisible = layoutManager.findFirstVisibleItemPosition()
                    // A value of -1 means no item is visible, for example before layout, so
                    // neither the scroll nor the image setup runs.
                    if (firstVisible != -1) {
                        val firstRow = firstVisible / spanCount
                        // GridScroller works from the raw position, while ImageLoader also gets
                        // the span count and the adapter size to set up images around that
                        // position.
                        GridScroller.smoothScrollTo(fragment.rvContent, layoutManager, position)
                        ImageLoader.configure(
                            fragment.rvContent.context,
                            position,
                            layoutManager.getSpanCount(),
                            fragment.contentAdapter.items.size,
                            ItemListener(fragment, 2)
                        )
                    }
                }
            }
            else -> {
                // Both slots are cancelled and set to null, so neither a scheduled preview start
                // nor a focus task can fire after this.
                val runnable = fragment.hideRunnable
                if (runnable != null) {
                    fragment.playerHandler.removeCallbacks(runnable)
                }
                fragment.hideRunnable = null
                val pendingRunnable = fragment.pendingRunnable
                if (pendingRunnable != null) {
                    fragment.uiHandler.removeCallbacks(pendingRunnable)
                }
                fragment.pendingRunnable = null
                // The player is detached from the view before it is paused and stopped, which
                // leaves the backdrop and overlay as the visible header.
                fragment.headerPreviewPlayer.setPlayer(null)
                val exoPlayer2 = fragment.previewPlayer
                if (exoPlayer2 != null) {
                    exoPlayer2.setPlayWhenReady(false)
                    exoPlayer2.pause()
                    exoPlayer2.stop()
                }
                fragment.imgHeaderBackdrop.visibility = 0
                fragment.imgHeaderBackdrop.alpha = 1f
                fragment.imgHeaderOverlay.visibility = 0
                val stripped = item["stream_id"]?.toString()?.substringBefore(".") ?: ""
                if (!stripped.isBlank()) {
                    // The loader only runs for a non-blank id. Because it runs in
                    // viewLifecycleOwner's lifecycleScope, it is cancelled when the fragment's
                    // view is destroyed.
                    fragment.viewLifecycleOwner.lifecycleScope.launch(block = LogoLoader(fragment, item, stripped))
                }
            }
        }
    }
}
