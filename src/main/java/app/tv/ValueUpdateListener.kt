package app.tv

import android.animation.ValueAnimator

/**
 * Updates the decoration's progress or alpha for animation.
 *
 * @constructor Creates a listener for animation updates.
 * @param decoration The [FocusHighlightDecoration] to update.
 * @param type 0 updates the progress, any other value the alpha.
 */
class ValueUpdateListener(
    val decoration: FocusHighlightDecoration,
    val type: Int
): ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            0 -> {
                // animatedValue must be a Float, so the animator has to be built from float values
                // or this cast throws.
                val value = animation.animatedValue as Float
                decoration.progress = value
                // Invalidating the RecyclerView makes the decoration redraw with the new value.
                decoration.recyclerView.invalidate()
            }
            else -> {
                val value = animation.animatedValue as Float
                decoration.alpha = value
                decoration.recyclerView.invalidate()
            }
        }
    }
}
