package app.tv

import android.content.Context
import androidx.fragment.app.Fragment

/** Short name for Glide.with: g0 for a fragment (or context), f0 for a context. */
object na {
    @JvmStatic
    fun g0(fragment: Fragment): ImageLoader2 = ImageLoader2.with(fragment)

    @JvmStatic
    fun g0(context: Context): ImageLoader2 = ImageLoader2.with(context)

    @JvmStatic
    fun f0(context: Context): ImageLoader2 = ImageLoader2.with(context)
}
