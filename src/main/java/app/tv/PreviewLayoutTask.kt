package app.tv

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.bridatia.tv.myandroidtv.LiveActivity

// LiveActivity's small player window: while the channel list and its EPG details are shown
// (LiveProvider 0), the video sits in the preview rectangle beside the list with a frame drawn
// around it; otherwise it fills the screen again.

/** The frame drawn round the small player window: a thin rounded outline. */
class PreviewFrame(context: Context) : View(context) {
    private val density = context.resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f * density
        color = 0x66FFFFFF
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = paint.strokeWidth / 2
        val radius = 6f * density
        canvas.drawRoundRect(inset, inset, width - inset, height - inset, radius, radius, paint)
    }
}

/** Whether the player is currently in the small window (null until the first layout pass). */
class ResizeState {
    @JvmField var small: Boolean? = null
}

/**
 * Installs a layout watcher that moves the player between fullscreen (its original layout params)
 * and the preview rectangle whenever isSmall's answer changes; the EPG details get extra top
 * padding so their text stays below the small window.
 */
class PreviewLayoutTask(
    private val activity: LiveActivity,
    private val isSmall: () -> Boolean?,
    private val state: ResizeState,
    private val player: View,
    private val scale: Float,
    private val preview: View,
    private val shadow: View?,
    private val fullParams: ViewGroup.LayoutParams,
    private val epgDetail: View,
    private val epgPadding: IntArray,
    private val zone: View,
) : Runnable, ViewTreeObserver.OnGlobalLayoutListener {

    override fun run() {
        activity.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(this)
        onGlobalLayout()
    }

    override fun onGlobalLayout() {
        if (activity.isDestroyed) {
            activity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            return
        }
        val small = isSmall() == true
        if (state.small == small) return
        state.small = small
        if (small) {
            val previewParams = preview.layoutParams as FrameLayout.LayoutParams
            val p = FrameLayout.LayoutParams(previewParams.width, previewParams.height, previewParams.gravity)
            p.leftMargin = previewParams.leftMargin
            p.topMargin = previewParams.topMargin
            player.layoutParams = p
            preview.visibility = View.VISIBLE
            shadow?.visibility = View.VISIBLE
            // The details start 16 px (at 1920 wide) below the window's bottom edge.
            val below = (p.topMargin + p.height + 16f * scale).toInt() - epgDetail.top.coerceAtLeast(0)
            epgDetail.setPadding(epgPadding[0], maxOf(epgPadding[1], if (zone.visibility == View.VISIBLE) below else epgPadding[1]), epgPadding[2], epgPadding[3])
        } else {
            player.layoutParams = fullParams
            preview.visibility = View.GONE
            epgDetail.setPadding(epgPadding[0], epgPadding[1], epgPadding[2], epgPadding[3])
        }
    }
}
