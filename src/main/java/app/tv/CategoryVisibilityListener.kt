/*
 * Handles a click on one of three category choices, selected by type: 0, 1 or anything else. Each
 * branch records the clicked view in firstHolder, a preference key in secondHolder and a status
 * message in statusHolder. It then builds a ProgressObserver and runs it in the settings screen's
 * lifecycle scope, so the work stops if that lifecycle is destroyed. The branches differ only in
 * their strings, the trailing index, and where sourceView sits among the view arguments.
 */
package app.tv

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.bridatia.tv.myandroidtv.Settings2
import kotlinx.coroutines.launch

class CategoryVisibilityListener(
    private val firstHolder: ValueHolder,
    private val sourceView: View,
    private val secondHolder: ValueHolder,
    private val statusHolder: ValueHolder,
    private val settings: Settings2,
    private val optionOne: View,
    private val optionTwo: View,
    private val optionThree: View,
    private val optionFour: View,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                firstHolder.value = sourceView
                // The key is written before the observer is built, so the holder the observer
                // receives already carries it.
                secondHolder.value = "hiddenLiveCategories"
                statusHolder.value = "IPTV categories saved"
                // For type 0, sourceView goes in the first view slot. The other branches move it
                // to the second or third slot, so its position matches the index passed last.
                val observer = ProgressObserver(
                    secondHolder,
                    settings,
                    sourceView,
                    optionOne,
                    optionTwo,
                    optionThree,
                    optionFour,
                    0
                )
                settings.lifecycleScope.launch {
                    observer.run()
                }
            }
            1 -> {
                firstHolder.value = sourceView
                secondHolder.value = "hiddenVodCategories"
                statusHolder.value = "Movie categories saved"
                val observer = ProgressObserver(
                    secondHolder,
                    settings,
                    optionOne,
                    sourceView,
                    optionTwo,
                    optionThree,
                    optionFour,
                    1
                )
                settings.lifecycleScope.launch {
                    observer.run()
                }
            }
            else -> {
                firstHolder.value = sourceView
                secondHolder.value = "hiddenSeriesCategories"
                statusHolder.value = "Series categories saved"
                val observer = ProgressObserver(
                    secondHolder,
                    settings,
                    optionOne,
                    optionTwo,
                    sourceView,
                    optionThree,
                    optionFour,
                    2
                )
                settings.lifecycleScope.launch {
                    observer.run()
                }
            }
        }
    }
}
