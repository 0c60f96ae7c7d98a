package app.tv

import android.widget.TextView
import com.bridatia.tv.myandroidtv.Settings
import kotlinx.coroutines.CoroutineScope

/**
 * LiveCoroutineTask 0's main-thread step (kind 1): writes the parental page's hint from the PIN sync
 * result. While the user has no PIN of their own (the backend says not custom, or, unreachable, the
 * profile still holds the default), the default PIN is shown; otherwise the hint is empty.
 */
class StoreResultJob(
    private val settings: Settings,
    private val result: Boolean?,
    private val hint: TextView,
    private val completion: kotlin.coroutines.Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (settings.isFinishing || settings.isDestroyed) return
        val defaultPin = when (result) {
            true -> false
            false -> true
            null -> (AppUtils.loadProfile(settings)?.optJSONObject("parental")?.optString("pin", "1111") ?: "1111") == "1111"
        }
        hint.text = if (defaultPin) LocalizedText.pick(fr = "Code PIN par défaut : 1111", en = "Default PIN: 1111") else ""
    }
}
