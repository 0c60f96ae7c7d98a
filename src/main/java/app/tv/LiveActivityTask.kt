/*
 * Runs one step of the live TV screen's focus, layout or playback handling, chosen by the action
 * number fixed at construction, and reads and writes all state through the LiveActivity it holds.
 * Most steps move focus to a list row, a button or a keyboard key; others place the empty-search
 * overlay, slide or reset the info bar, or try playback fallbacks. Steps chain by posting new
 * instances to a view's queue: 2 posts 5, 4 posts 6, and 18 posts 3 after 300 ms, so the later
 * step runs only after the current message has finished.
 */
package app.tv

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.Baydeck.Baytv.R
import com.bridatia.tv.myandroidtv.LiveActivity

/* Runs one of the focus and layout steps of the live screen, chosen by action. */
class LiveActivityTask(@JvmField val activity: LiveActivity, @JvmField val action: Int) : Runnable {
    override fun run() {
        when (action) {
            0 -> activity.btnNewFavoriteOverlay.requestFocus()
            1 -> {
                activity.showSearchEmpty()
            }
            2 -> {
                // Refreshes the action menu, then queues focus on the EPG button as a separate
                // message so that it runs after the refresh has been handled rather than inside
                // it.
                activity.refreshActionMenu()
                val layout = activity.layoutActionMenu
                layout.post(LiveActivityTask(activity, 5))
            }
            3 -> {
                activity.rvChannels.isFocusable = true
                // With FOCUS_AFTER_DESCENDANTS the channel list lets its rows take focus first and
                // keeps focus itself only when no row accepts it.
                activity.rvChannels.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
            }
            4 -> {
                activity.refreshActionMenu()
                val layout = activity.layoutActionMenu
                // Same pattern as action 2, but queues action 6, which gives the EPG button the
                // same focus as action 5.
                layout.post(LiveActivityTask(activity, 6))
            }
            5 -> {
                val epg = activity.findViewById<View>(R.id.btn_epg_action)
                // findViewById returns null when the button is not in the current layout, and the
                // safe call then leaves focus where it is.
                epg?.requestFocus()
            }
            6 -> {
                val epg = activity.findViewById<View>(R.id.btn_epg_action)
                epg?.requestFocus()
            }
            7 -> {
                // Short-circuit order: the next variant is tried only when the format switch
                // returns false, and the error shows only when both return false.
                if (!activity.switchStreamFormat() && !activity.fallbackToNextVariant()) {
                    activity.showPlaybackError()
                }
            }
            8 -> {
                // Besides hiding the bar, this resets its translation and alpha, so a later
                // slide-in from action 21 starts fully opaque and at its resting position.
                activity.infoBar.visibility = View.GONE
                activity.infoBar.translationY = 0f
                activity.infoBar.alpha = 1f
            }
            9 -> activity.layoutFullscreenChannelBlock.requestFocus()
            10 -> {
                val overlay = activity.searchEmptyOverlay
                val child = overlay.getChildAt(0)
                if (child != null) {
                    // The first child must carry FrameLayout.LayoutParams or this cast throws;
                    // with no child, nothing changes and the overlay is not shown.
                    val lp = child.layoutParams as FrameLayout.LayoutParams
                    lp.gravity = Gravity.CENTER
                    lp.marginEnd = 0
                    // Reassigning layoutParams makes the view lay out again with the new gravity
                    // and margin.
                    child.layoutParams = lp
                    activity.showSearchEmpty()
                }
            }
            11 -> {
                if (activity.favoriteOverlayIds.isNotEmpty()) {
                    activity.rvFavoritesOverlay.requestFocus()
                } else {
                    activity.btnNewFavoriteOverlay.requestFocus()
                }
            }
            12 -> activity.actionFavorite.requestFocus()
            13 -> {
                // Returns null when row 0 is not currently laid out, for example when it is
                // scrolled off or not yet bound, so focus falls back to the list itself.
                val vh = activity.rvCategories.findViewHolderForAdapterPosition(0)
                if (vh != null) {
                    vh.itemView.requestFocus()
                } else {
                    activity.rvCategories.requestFocus()
                }
            }
            14 -> activity.scrollToIndex(activity.savedIndex)
            15 -> {
                val vh = activity.rvCategories.findViewHolderForAdapterPosition(0)
                if (vh != null) {
                    vh.itemView.requestFocus()
                } else {
                    activity.rvCategories.requestFocus()
                }
            }
            16 -> {
                val vh = activity.rvCategories.findViewHolderForAdapterPosition(0)
                if (vh != null) {
                    vh.itemView.requestFocus()
                } else {
                    activity.rvCategories.requestFocus()
                }
            }
            17 -> {
                // The as? cast also yields null when row 0 is bound but is not a
                // ChannelViewHolder, and that case takes the list-focus branch.
                val vh = activity.rvChannels.findViewHolderForAdapterPosition(0) as? ChannelViewHolder
                if (vh != null) {
                    // Swaps the action menu for the EPG detail panel, options hint and right zone,
                    // with alpha set to 1 so each shows fully even if it was left partly
                    // transparent.
                    activity.layoutActionMenu.visibility = View.GONE
                    activity.layoutEpgDetail.visibility = View.VISIBLE
                    activity.layoutEpgDetail.alpha = 1f
                    activity.layoutOptionsHint.visibility = View.VISIBLE
                    activity.layoutOptionsHint.alpha = 1f
                    activity.rightZone.visibility = View.VISIBLE
                    activity.rightZone.alpha = 1f
                    vh.itemView.requestFocus()
                } else {
                    activity.rvChannels.requestFocus()
                }
            }
            18 -> {
                val overlay = activity.searchEmptyOverlay
                val child = overlay.getChildAt(0)
                if (child != null) {
                    val lp = child.layoutParams as FrameLayout.LayoutParams
                    lp.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                    // Converts 80 dp to pixels and truncates: at density 2.0 this gives 160 px, at
                    // 1.5 it gives 120 px.
                    lp.marginEnd = (80 * activity.resources.displayMetrics.density).toInt()
                    child.layoutParams = lp
                    activity.showSearchEmpty()
                    // After 300 ms, action 3 makes the channel list focusable again.
                    activity.searchEmptyOverlay.postDelayed(LiveActivityTask(activity, 3), 300)
                }
            }
            19 -> {
                // Targets the first key of the first keyboard row; if that child is not a
                // LinearLayout or has no children, focus is left unchanged.
                val row = activity.gridKeyboard.getChildAt(0) as? LinearLayout
                row?.let { r -> r.getChildAt(0)?.requestFocus() }
            }
            20 -> {
                activity.favoritesOverlayAdapter.setItems(activity.favoriteOverlayIds)
                // Rebinds the favorites overlay from the ID list, then scrolls to the index that
                // ArrayUtils.lastIndex gives for that same list.
                activity.rvFavoritesOverlay.scrollToPosition(ArrayUtils.lastIndex(activity.favoriteOverlayIds))
            }
            21 -> {
                // Starts the bar pushed down by its own height, for example 120 px, and animates
                // it back to 0 over 300 ms; before layout the height is 0, so no slide is visible.
                activity.infoBar.translationY = activity.infoBar.height.toFloat()
                activity.infoBar.animate().translationY(0f).setDuration(300).start()
            }
            22 -> {
                val overlay = activity.searchEmptyOverlay
                val child = overlay.getChildAt(0)
                if (child != null) {
                    val lp = child.layoutParams as FrameLayout.LayoutParams
                    lp.gravity = Gravity.CENTER
                    lp.marginEnd = 0
                    child.layoutParams = lp
                    activity.showSearchEmpty()
                }
            }
            23 -> {
                val vh = activity.rvCategories.findViewHolderForAdapterPosition(0)
                if (vh != null) {
                    vh.itemView.requestFocus()
                } else {
                    activity.rvCategories.requestFocus()
                }
            }
            24 -> {
                val fav = activity.findViewById<View>(R.id.btn_fav)
                fav?.requestFocus()
            }
            25 -> {
                val fav = activity.findViewById<View>(R.id.btn_fav)
                fav?.requestFocus()
            }
            26 -> activity.rvCategories.scrollToPosition(0)
            27 -> LiveActivity.setSidebarFocusable(activity, true)
            28 -> {
                val focusIndex = activity.favoritesOverlayAdapter.focusedPosition
                // A value of -1 means the adapter holds no focused position.
                if (focusIndex != -1) {
                    activity.rvFavoritesOverlay.scrollToPosition(focusIndex)
                    // scrollToPosition only requests a scroll, so if that row is not bound yet the
                    // lookup returns null and focus stays unchanged.
                    activity.rvFavoritesOverlay.findViewHolderForAdapterPosition(focusIndex)?.itemView?.requestFocus()
                } else {
                    // With no remembered position, this focuses row 0 or, when row 0 is not bound,
                    // the new-favorite button.
                    val vh = activity.rvFavoritesOverlay.findViewHolderForAdapterPosition(0)
                    if (vh != null) {
                        vh.itemView.requestFocus()
                    } else {
                        activity.btnNewFavoriteOverlay.requestFocus()
                    }
                }
            }
            else -> {
                // Any action outside 0 to 28 hides the info bar.
                activity.hideInfoBar()
            }
        }
    }
}
