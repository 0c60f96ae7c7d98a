package app.tv

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Rounded-rectangle outline with the given corner radius in pixels, for clipToOutline (avatars,
 * posters). The kinds (0 avatar, 1 movie poster, 2 series poster) share one shape.
 */
class OutlineProvider(private val kind: Int, private val radius: Float) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, radius)
    }
}
