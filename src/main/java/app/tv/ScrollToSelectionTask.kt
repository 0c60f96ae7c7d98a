package app.tv

import android.view.View
import android.widget.LinearLayout
import com.bridatia.tv.myandroidtv.EPlayer
import com.bridatia.tv.myandroidtv.ESPlayer

/**
 * Posted once the subtitle settings rows are built: focuses the chosen size option (kind 2), or
 * the chosen style option (any other kind), of an EPlayer or an ESPlayer.
 */
class ScrollToSelectionTask(val player: Any, val kind: Int) : Runnable {
    override fun run() {
        val sizes: LinearLayout
        val styles: LinearLayout
        val sizeIndex: Int
        val styleIndex: Int
        when (player) {
            is EPlayer -> {
                sizes = player.sizeContainer; styles = player.styleContainer
                sizeIndex = player.lastSizeIndex; styleIndex = player.lastStyleIndex
            }
            is ESPlayer -> {
                sizes = player.sizeContainer; styles = player.styleContainer
                sizeIndex = player.sizeRowIndex; styleIndex = player.subtitleSizeIndex
            }
            else -> return
        }
        val row = if (kind == 2) sizes else styles
        val index = if (kind == 2) sizeIndex else styleIndex
        val target: View = row.getChildAt(index.coerceIn(0, (row.childCount - 1).coerceAtLeast(0))) ?: return
        target.requestFocus()
        target.parent?.requestChildFocus(target, target)
    }
}
