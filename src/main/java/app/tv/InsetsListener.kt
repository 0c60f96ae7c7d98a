package app.tv

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorCompat
import androidx.core.view.WindowInsetsCompat
import java.util.WeakHashMap

/** Pads a screen's root view by the system bars' insets (edge-to-edge screens). */
class InsetsListener(private val kind: Int) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        return insets
    }
}

/** androidx ViewCompat's insets listener under the short name the screens use. */
object InsetsSupport {
    @JvmStatic
    fun setInsetsListener(view: View, listener: OnApplyWindowInsetsListener?) = ViewCompat.setOnApplyWindowInsetsListener(view, listener)
}

/** ViewCompat's per-view animator map, read where ViewCompat was inlined. */
object ViewSupport {
    @JvmField
    val viewMap: WeakHashMap<View, ViewPropertyAnimatorCompat> = WeakHashMap()
}
