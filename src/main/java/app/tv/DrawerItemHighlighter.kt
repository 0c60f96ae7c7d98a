/*
 * When invoked as a callback, it stores the item's deviceId in AppConfig.selectedDate, then walks
 * the activity's drawer views so that only the TextView at selectedIndex shows the icon at its end
 * and every other TextView loses its compound drawables. Finally it launches DrawerSync in the
 * activity's lifecycle scope.
 */
package app.tv

import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.bridatia.tv.myandroidtv.LiveAndEpgActivity
import kotlinx.coroutines.launch

/** Sélection d'un élément du drawer : l'élément choisi est marqué d'une icône. */
class DrawerItemHighlighter(private val item: DeviceItem, private val activity: LiveAndEpgActivity, private val selectedIndex: Int, private val icon: Drawable, private val density: Float) : ActionCallback {
    override fun invoke() {
        AppConfig.selectedDate = item.deviceId

        val container = activity.layoutDrawerItems
        for (j in 0 until container.childCount) {
            // Children that are not TextViews are skipped, but they still count toward j, so
            // selectedIndex is a child position.
            val child = container.getChildAt(j) as? TextView ?: continue
            if (j == selectedIndex) {
                 child.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
                 // This converts 6 dp to pixels; for example, a density of 2.0 gives 12 px.
                 child.compoundDrawablePadding = (6 * density).toInt()
            } else {
                 child.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }
        activity.lifecycleScope.launch { DrawerSync(activity) }
    }
}
