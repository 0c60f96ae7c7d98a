package app.tv

import android.view.View
import com.Baydeck.Baytv.R
import com.bridatia.tv.myandroidtv.Settings2

/**
 * Settings2's posted follow-ups. 1 (onCreate) shows the current tab and focuses its row; 2
 * focuses the current tab's row again after the categories overlay closes; 4 brings that row back
 * into view; 5 (left from a page) returns focus to the row; 6 to 10 (right from a row, after the
 * page was shown) focus the page: 6 a section's first tile, 7 the account page, 8 history, 9
 * favourites, 10 categories, each on its first button.
 */
class DelayedAction2(@JvmField val settings: Settings2, @JvmField val kind: Int) : Runnable {
    override fun run() {
        val list = settings.rvSettings ?: return
        when (kind) {
            1 -> {
                settings.showTab(settings.currentTab)
                list.scrollToPosition(settings.currentTab)
                list.post { (list.findViewHolderForAdapterPosition(settings.currentTab)?.itemView ?: list).requestFocus() }
            }
            2, 5 -> (list.findViewHolderForAdapterPosition(settings.currentTab)?.itemView ?: list).requestFocus()
            4 -> list.scrollToPosition(settings.currentTab)
            else -> {
                val page = settings.settingsContainer ?: return
                val first: View? = when (kind) {
                    8 -> page.findViewById(R.id.btn_history_iptv)
                    9 -> page.findViewById(R.id.btn_clear_iptv)
                    10 -> page.findViewById(R.id.btn_hide_iptv)
                    else -> null
                }
                (first ?: SettingsBuilder.findFirstFocusable(page))?.requestFocus()
            }
        }
    }
}
