package app.tv

import android.animation.ValueAnimator
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ListView
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue

// The targets of OverlayUpdater's library-side kinds (1, 2, 8-13, 16, 21), each with only what it reads.

/** Kind 1: a cleaner thread's state; cleared references taken from queue go to onCleared until stopped. */
class QueueWorker(private val onCleared: (Reference<*>) -> Unit) {
    @Volatile @JvmField var stopped = false
    @JvmField val queue = ReferenceQueue<Any>()
    fun handle(ref: Reference<*>) = onCleared(ref)
}

/** Kind 2: auto-scroll of a list while the pointer rests near its edge (the animation runnable's state). */
class FlingAnimator(@JvmField val view: View?, @JvmField val listHost: ListView?) {
    @JvmField val state = ScrollRamp()
    @JvmField var running = false
    @JvmField var needsStart = true
    @JvmField var needsCancel = true

    /** Whether the list can still move in the direction of the scroll. */
    fun canScroll(): Boolean {
        val list = listHost ?: return false
        val dy = state.scale
        return if (dy > 0) list.canScrollList(1) else if (dy < 0) list.canScrollList(-1) else false
    }
}

/** The ramp of a FlingAnimator: speed rises over rampUp ms after startTime, falls over duration ms after endTime. */
class ScrollRamp {
    @JvmField var startTime = 0L
    @JvmField var endTime = -1L
    @JvmField var lastTime = 0L
    @JvmField var ratio = 0.5f
    @JvmField var duration = 500
    @JvmField var rampUp = 500
    /** Pixels per ms at full speed, signed by direction. */
    @JvmField var scale = 0f

    fun interpolate(now: Long): Float {
        if (now < startTime) return 0f
        if (endTime < 0 || now < endTime) {
            val up = ((now - startTime).toFloat() / rampUp).coerceIn(0f, 1f)
            return up * 0.5f
        }
        val down = ((now - endTime).toFloat() / duration).coerceIn(0f, 1f)
        return (1f - ratio) + ratio * down
    }
}

/** Kind 8: a child whose removal animation ended; the parent ends its view transition, then ender runs. */
class ViewTransition(@JvmField val parent: ViewGroup, @JvmField val child: View, @JvmField val ender: Ender) {
    fun interface Ender { fun end() }
}

/** Kind 9: a dialog and the listener told of its dismissal. */
class DialogHolder(@JvmField val dialog: DialogInterface, @JvmField val dismissListener: DialogInterface.OnDismissListener)

/** Kind 10: a drawable that animates while running (restarted, then redrawn). */
abstract class AnimatedDrawable : Drawable() {
    private var animating = false
    val isAnimating: Boolean get() = animating
    fun setRunning(running: Boolean) { animating = running }
}

/** Kind 11: a view that draws an overlay drawable over its content; dropping it refreshes the drawable state. */
open class OverlayView(context: Context) : FrameLayout(context) {
    /** OverlayHolder's form: the overlay of a group, added by the holder behind the group's children. */
    constructor(owner: Any?, context: Context, group: ViewGroup) : this(context)

    var overlayDrawable: Drawable? = null
        set(value) { field = value; invalidate() }

    public override fun drawableStateChanged() {
        super.drawableStateChanged()
        overlayDrawable?.let { if (it.isStateful) it.setState(drawableState) }
    }
}

/** Kind 12: a sheet's fade animator and its state (0 idle, 1 running in, 2 shown, 3 running out). */
class AnimatedSheet(@JvmField val animator: ValueAnimator) {
    @JvmField var animState = 0
}

/** Kind 13: shows or hides what it watches. */
fun interface FadeHelper { fun updateVisibility(animate: Boolean) }

/** Kind 16: a posted refresh. */
fun interface RefreshTask { fun refresh() }
