package app.tv

import android.view.View

/**
 * A task posted to a view so it runs on a later main-thread pass. Kind 11 (settings page, after a
 * D-pad left swapped the visible views) gives focus back to the label; kind 13 (menu, after a
 * fragment commit) is the bare later pass the menu waits for.
 */
class PostedTask(private val kind: Int, private val first: Any?, private val second: Any?) : Runnable {
    constructor(kind: Int) : this(kind, null, null)

    override fun run() {
        when (kind) {
            11 -> (first as? View)?.requestFocus()
            else -> Unit
        }
    }
}
