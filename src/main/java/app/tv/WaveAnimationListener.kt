/*
 * Drives a staggered pulse across a row of views from a ValueAnimator's float value, and does
 * nothing while the container is not shown.
 */
package app.tv

import android.animation.ValueAnimator
import android.view.View
import android.widget.LinearLayout
import kotlin.math.abs

class WaveAnimationListener(
    private val container: LinearLayout,
    private val state: ViewState,
    private val items: ArrayList<*>,
    private val offset: Float
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (container.isShown) {
            val progress = animation.animatedValue as Float
            val peak = 0.62f

            if (progress > peak) {
                // state.active makes the reset to dim, unshifted items happen only once each time
                // progress passes the peak.
                if (!state.active) {
                    state.active = true
                    items.forEach { viewItem ->
                        val item = viewItem as View
                        item.alpha = 0.3f
                        item.translationX = 0f
                    }
                }
            } else {
                state.active = false
                val localProgress = progress / peak
                val stagger = 0.22f
                val spread = 0.56f
                // Each item pulses in turn, delayed by its index
                items.forEachIndexed { index, viewItem ->
                    val item = viewItem as View
                    // Each item's window starts 0.22 later per index and lasts 0.56, and its
                    // intensity peaks at the window's midpoint. Example: at localProgress 0.5,
                    // index 1 gets wave 0.5, so alpha 1 and the full offset. Index 0 gets wave
                    // about 0.89, intensity about 0.21 and alpha about 0.45.
                    val wave = ((localProgress - (index * stagger)) / spread)
                        .takeIf { it > 0f && it < 1f }
                    val intensity = wave?.let { 1f - abs((it * 2f) - 1f) } ?: 0f
                    item.alpha = 0.3f + 0.7f * intensity
                    item.translationX = offset * intensity
                }
            }
        }
    }
}
