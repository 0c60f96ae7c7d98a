/*
 * Caches fonts per resource id in a SparseArray and locks it only around get and put. Loading runs
 * outside the lock, so concurrent first calls may each load the same font.
 */
package app.tv

import android.content.Context
import android.graphics.Typeface
import android.util.SparseArray
import androidx.core.content.res.ResourcesCompat

/** Loads the bundled fonts (R.font.rubik*) once and keeps them; falls back to the default typeface. */
object FontLoader {

    private val cache = SparseArray<Typeface>()

    @JvmStatic
    fun load(context: Context, fontRes: Int): Typeface {
        synchronized(cache) {
            cache.get(fontRes)?.let { return it }
        }
        val typeface = try {
            ResourcesCompat.getFont(context, fontRes)
        } catch (e: Exception) {
            // A thrown or null load returns Typeface.DEFAULT without caching it, so the next call
            // tries the font again.
            null
        } ?: return Typeface.DEFAULT
        synchronized(cache) { cache.put(fontRes, typeface) }
        return typeface
    }

    @JvmStatic
    fun getFont(context: Context, fontRes: Int): Typeface = load(context, fontRes)
}
