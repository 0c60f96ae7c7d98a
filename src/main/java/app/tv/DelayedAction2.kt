package app.tv

import com.bridatia.tv.myandroidtv.Settings2

/** Settings2's posted follow-ups: 2 focuses the current tab's row again after the categories overlay closes; 4 brings that row back into view. */
class DelayedAction2(@JvmField val settings: Settings2, @JvmField val kind: Int) : Runnable {
    override fun run() {
        val list = settings.rvSettings ?: return
        when (kind) {
            2 -> (list.findViewHolderForAdapterPosition(settings.currentTab)?.itemView ?: list).requestFocus()
            4 -> list.scrollToPosition(settings.currentTab)
        }
    }
}
