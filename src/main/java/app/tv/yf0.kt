package app.tv

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

/** Short name for lifecycle and collection helpers: D(owner) is the owner's lifecycleScope. */
object yf0 {
    @JvmStatic
    fun D(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

    /** The ints of a collection as an array (toIntArray). */
    @JvmStatic
    fun f0(values: Collection<Int>): IntArray = values.toIntArray()
}
