package app.tv

import android.view.Choreographer
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bridatia.tv.myandroidtv.FixedCenterLayoutManager

// Smooth scrolling of LiveActivity's channel list while up/down is held: dispatchKeyEvent sets the
// target row (toPosition) and this animates a fractional position towards it frame by frame,
// centring the row under it; a held key turns into a long press that keeps extending the target.
// When it comes to rest, the row under it takes focus and onLanded gets its index.
class Animator2(
    @JvmField val recycler: RecyclerView,
    @JvmField val itemCount: () -> Int,
    @JvmField val focusHandler: ScrollFocusHandler,
    @JvmField val onLanded: (Any?) -> Unit,
) {
    @JvmField var active = false
    @JvmField var moving = false
    @JvmField var framePosted = false
    @JvmField var longPress = false
    @JvmField var heldDirection = 0
    @JvmField var direction = 0
    @JvmField var position = 0f
    @JvmField var fromPosition = 0f
    @JvmField var toPosition = 0f
    @JvmField var startTime = 0L
    @JvmField var pressTime = 0L
    @JvmField var lastFrameTime = 0L
    @JvmField val choreographer: Choreographer = Choreographer.getInstance()
    @JvmField val frameCallback: Choreographer.FrameCallback = Choreographer.FrameCallback { doFrame(it / 1_000_000L) }

    private fun doFrame(nowMs: Long) {
        framePosted = false
        if (!active) return
        val last = (itemCount() - 1).coerceAtLeast(0).toFloat()
        // A key held past 350 ms becomes a long press: the target runs ahead one row per step.
        if (heldDirection != 0 && !longPress && nowMs - pressTime > 350L) longPress = true
        if (longPress && heldDirection != 0) {
            val ahead = (position + heldDirection * 1.5f).coerceIn(0f, last)
            if ((heldDirection > 0 && ahead > toPosition) || (heldDirection < 0 && ahead < toPosition)) {
                fromPosition = position
                toPosition = ahead
                startTime = nowMs
                moving = true
            }
        }
        if (moving) {
            // 120 ms per move, eased out.
            val t = ((nowMs - startTime) / 120f).coerceIn(0f, 1f)
            val eased = 1f - (1f - t) * (1f - t)
            position = fromPosition + (toPosition - fromPosition) * eased
            if (t >= 1f) {
                position = toPosition
                moving = false
            }
        }
        val row = Math.round(position).coerceIn(0, last.toInt())
        (recycler.layoutManager as? FixedCenterLayoutManager)?.scrollItemToCenter(recycler, row)
            ?: recycler.scrollToPosition(row)
        focusHandler.onRow(row)
        lastFrameTime = nowMs
        if (moving || heldDirection != 0) {
            framePosted = true
            choreographer.postFrameCallback(frameCallback)
        } else {
            finish()
        }
    }

    /** Stops the animation and gives focus back to the row under the current position. */
    fun finish() {
        if (!active) return
        active = false
        moving = false
        longPress = false
        heldDirection = 0
        PlaybackState.fastScrolling = false
        val count = itemCount()
        val row = if (count <= 0) 0 else Math.round(position).coerceIn(0, count - 1)
        recycler.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        val holder = recycler.findViewHolderForAdapterPosition(row)
        if (holder != null) holder.itemView.requestFocus()
        onLanded(row)
    }
}
