/*
 * Handles a save click for one of three hidden-category lists, chosen by mode: 0 uses the
 * "hiddenLiveCategories" key, 1 uses "hiddenVodCategories", and any other value uses
 * "hiddenSeriesCategories". Each branch first writes viewA, the key and a status message into the
 * shared Ref holders. It then launches saveHiddenCategories in the settings lifecycle scope,
 * passing categoryHolderB, which now holds the key.
 */
package app.tv

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.bridatia.tv.myandroidtv.Settings
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class CategorySaveClickListener(
    private val categoryHolderA: Ref.ObjectRef<View>,
    private val viewA: View,
    private val categoryHolderB: Ref.ObjectRef<String>,
    private val statusHolder: Ref.ObjectRef<String>,
    private val settings: Settings,
    private val viewB: View,
    private val viewC: View,
    private val viewD: View,
    private val viewE: View,
    private val mode: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                categoryHolderA.element = viewA
                categoryHolderB.element = "hiddenLiveCategories"
                statusHolder.element = "IPTV categories saved"
                settings.lifecycleScope.launch {
                    saveHiddenCategories(categoryHolderB, settings, viewA, viewB, viewC, viewD, viewE)
                }
            }

            1 -> {
                categoryHolderA.element = viewA
                categoryHolderB.element = "hiddenVodCategories"
                statusHolder.element = "Movie categories saved"
                settings.lifecycleScope.launch {
                    // viewA moves to a different argument position in each mode, trading places
                    // with viewB or viewC, while viewD and viewE stay fixed.
                    saveHiddenCategories(categoryHolderB, settings, viewB, viewA, viewC, viewD, viewE)
                }
            }

            else -> {
                categoryHolderA.element = viewA
                categoryHolderB.element = "hiddenSeriesCategories"
                statusHolder.element = "Series categories saved"
                settings.lifecycleScope.launch {
                    saveHiddenCategories(categoryHolderB, settings, viewB, viewC, viewA, viewD, viewE)
                }
            }
        }
    }
}
