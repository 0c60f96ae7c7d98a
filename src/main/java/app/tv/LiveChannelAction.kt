/*
 * Routes channel-list callbacks from LiveActivity by the kind fixed at construction, casting p1
 * and p2 unchecked, so their types must match that kind. Kind 0 plays the clicked channel. Kind 1
 * handles a channel gaining selection: it may skip past a symbol-heavy name, centres the row,
 * cancels the previous dataJob, then either shows guide details from the channel map in watch-list
 * mode or launches revealActionMenu. Any other kind moves a category inside categoryAdapter.
 */
package app.tv

import android.os.SystemClock
import androidx.lifecycle.lifecycleScope
import com.bridatia.tv.myandroidtv.FixedCenterLayoutManager
import com.bridatia.tv.myandroidtv.LiveActivity
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class LiveChannelAction(
    private val activity: LiveActivity,
    private val kind: Int
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val map = p1 as Map<String, Any?>
                val position = p2 as Int
                val act = activity
                val mode = LiveActivity.defaultMode
                act.playChannelAt(map, position, 0)
            }

            1 -> {
                val position = p1 as Int
                val map = p2 as Map<String, Any?>
                val mode = LiveActivity.defaultMode
                val act = activity
                // Visibility 0 is VISIBLE. While the action menu is open with a channel pending,
                // selection changes are ignored.
                if (act.layoutActionMenu.visibility == 0 && act.pendingChannelIndex != -1) {
                    return
                }

                val pipePrefix = TitleCleaner.pipePrefixRegex
                val s = map["name"]?.toString() ?: ""
                if (TitleCleaner.hasTooManySymbolsCached(s)) {
                    val scroller = act.channelScroller
                    if (scroller == null || !scroller.active) {
                        // Move the selection to a neighbouring channel instead
                        val movingUp = position < act.selectedChannelIndex
                        // Example: selected index 5 and position 4 means moving up, so the target
                        // is 3. Position 0 instead targets 1 if the list has a second item.
                        val targetIndex = if (movingUp && position > 0) position - 1 else if ((position + 1) < act.channelAdapter.items.size) position + 1 else position - 1
                        if (targetIndex >= 0 && !LiveActivity.isLockedChannel(targetIndex)) {
                            // Records the skipped position so the next move's direction is judged
                            // from it.
                            act.selectedChannelIndex = position
                            act.rvChannels.post(ChannelSelectRunnable(act, targetIndex, 3))
                            return
                        }
                    }
                }

                act.selectedChannelIndex = position
                val rv = act.rvChannels
                val lm = rv.layoutManager as FixedCenterLayoutManager
                // While a layout is pending, child positions are stale, so centring is left to
                // scrollItemToCenter.
                if (act.rvChannels.isLayoutRequested) {
                    lm.scrollItemToCenter(act.rvChannels, position)
                } else {
                    val now = SystemClock.uptimeMillis()
                    // Rapid repeated moves jump instead of animating
                    val isConsecutive = now - lm.lastScrollTime < 220
                    lm.lastScrollTime = now
                    val v = lm.findViewByPosition(position)
                    if (v != null && rv.height != 0) {
                        // Distance from the row's centre to the list's centre line. Example: top
                        // 300, height 100 and centre offset 400 give dy = −50.
                        val dy = (v.top + v.height / 2) - FixedCenterLayoutManager.getCenterOffset(rv)
                        if (dy != 0) {
                            if (isConsecutive) {
                                rv.stopScroll()
                                rv.scrollBy(0, dy)
                            } else {
                                rv.smoothScrollBy(0, dy, lm.interpolator, 130)
                            }
                        }
                    } else {
                        // When the row has no view yet, the first child's height estimates the row
                        // height so the row lands centred. A negative offset is clamped to 0.
                        val firstV = lm.getChildAt(0)
                        val vHeight = firstV?.height ?: 0
                        val offset = FixedCenterLayoutManager.getCenterOffset(rv) - (vHeight / 2)
                        lm.scrollToPositionWithOffset(position, if (offset >= 0) offset else 0)
                    }
                }
                // Cancelled before either branch so a stale revealActionMenu cannot overwrite the
                // newly selected channel.
                act.dataJob?.cancel()
                if (act.watchListMode) {
                    val title = map["title"]?.toString() ?: ""
                    // Timestamps may arrive as strings such as "1700000000.0", so they are parsed
                    // via double. A missing value becomes 0 and leaves that time text empty.
                    val start = map["start_timestamp"]?.toString()?.toDoubleOrNull()?.toLong() ?: 0L
                    val stop = map["stop_timestamp"]?.toString()?.toDoubleOrNull()?.toLong() ?: 0L
                    val fmt = SimpleDateFormat("HH:mm", Locale.getDefault())
                    val startStr = if (start > 0L) fmt.format(Date(start * 1000L)) else ""
                    val stopStr = if (stop > 0L) fmt.format(Date(stop * 1000L)) else ""
                    val now = System.currentTimeMillis() / 1000L
                    // Example: start 1000, stop 2000, now 1250 gives 0.25. Equal or reversed
                    // timestamps give 0.
                    val prog = if (stop > start) {
                        MathUtils.clamp(((now - start).toFloat() / (stop - start)), 1f)
                    } else {
                        0f
                    }
                    act.showEpg(title, "", startStr, stopStr, "", prog)
                    // Fades the right zone in only when the action menu is hidden and the zone is
                    // not already opaque.
                    if (act.layoutActionMenu.visibility != 0 && act.rightZone.alpha < 1f) {
                        act.rightZone.animate().alpha(1f).setDuration(300L).start()
                    }
                    return
                }
                act.dataJob = act.lifecycleScope.launch { revealActionMenu(act, map) }
            }

            else -> {
                val from = p1 as Int
                val to = p2 as Int
                val adapter = activity.categoryAdapter
                val mutableItems = ListUtils.mutableCopy(adapter.items)
                // Remove then insert. Example: moving from 2 to 5 leaves the item at index 5 and
                // shifts items 3 to 5 up by one.
                mutableItems.add(to, mutableItems.removeAt(from))
                adapter.items = mutableItems
                adapter.notifyItemMoved(from, to)
                // Rebinds the two rows starting at the lower index.
                adapter.notifyItemRangeChanged(Math.min(from, to), 2)
            }
        }
    }
}
