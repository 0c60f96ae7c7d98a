package app.tv

import androidx.customview.widget.ViewDragHelper

/** A settling drag helper (androidx ViewDragHelper): TaskRunnable reposts while it settles, DelayedTask kind 0 runs one step. */
class WelcomeHelper(@JvmField val drag: ViewDragHelper) {
    fun continueSettling(): Boolean = drag.continueSettling(true)

    /** One settle step; 0 steps without deferring the callbacks. */
    fun refresh(mode: Int) {
        drag.continueSettling(mode != 0)
    }
}
