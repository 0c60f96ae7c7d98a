package app.tv

import android.view.KeyEvent
import com.bridatia.tv.myandroidtv.EPlayer
import com.bridatia.tv.myandroidtv.MenuActivity
import com.bridatia.tv.myandroidtv.Profile
import com.bridatia.tv.myandroidtv.Settings
import com.bridatia.tv.myandroidtv.Settings2
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BroadcastKt
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.future.FutureKt
import kotlinx.coroutines.internal.ExceptionsConstructorKt
import org.json.JSONObject
import java.util.Locale
import java.util.concurrent.CompletableFuture

/**
 * Each kind casts payload and the argument to its own types. Any kind above 11 uses the Settings2
 * branch.
 */
class ActionFunction(val kind: Int, val payload: Any?) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val o = p1
        when (kind) {
            0 -> {
                val item = o as CategoryItem
                // Negated so that an ascending order puts the highest watch score first.
                return -LiveCategoryOrder.watchScore(payload as HashMap<Int, Int>, item.id)
            }
            1 -> {
                val item = o as CategoryItem
                // Gives 1 when the category key is absent from payload, so ordering by this value
                // puts listed categories first.
                return if (LiveCategoryOrder.categoryKey(item.id) !in payload as ArrayList<Any?>) 1 else 0
            }
            2 -> return BroadcastKt.a(payload as ReceiveChannel<*>, o as Throwable)
            3 -> {
                val xe = payload as IntHolder
                val s = o as String
                // The shared counter marks the first word passed through this holder. Only that
                // word is checked against the stop-word rule.
                val isFirst = ++xe.value == 1
                val dot = "·"
                var res = s.lowercase(Locale.ROOT)
                when {
                    // Quality tags are uppercased. Words starting with a digit, the "·" separator
                    // and a leading stop-word stay lowercase. Others are capitalized, so "hello"
                    // becomes "Hello".
                    LanguageUtils.qualityTagRegex.matches(s) -> res = s.uppercase(Locale.ROOT)
                    (s.length > 0 && (s[0].isDigit() || s == dot))
                    -> res = res
                    isFirst && LanguageUtils.stopWordRegex.matches(s) -> res = res
                    res.isNotEmpty() -> {
                        res = res[0].toString().uppercase(Locale.ROOT) +
                                res.substring(1)
                    }
                }
                return res
            }
            4 -> {
                payload as CallbackDispatcher
                val obj: JSONObject? = try {
                    // A null argument parses as "{}". Invalid JSON passes null to the callback.
                    JSONObject(o as String? ?: "{}")
                } catch (_: Exception) {
                    null
                }
                payload.invoke(obj)
            }
            5 -> {
                payload as EPlayer
                val prog = o as Channel3
                MovieVersions.showResumeDialog(
                    payload, prog, payload.exoPlayer.I(),
                    CallbackDispatcher(4, payload, prog),
                )
            }
            6 -> return ExceptionsConstructorKt.b(payload as Function1<Throwable, Throwable>, o as Throwable)
            7 -> return FutureKt.a(payload as CompletableFuture<*>, o as Throwable)
            8 -> return MenuActivity.dispatchKeyEventFrom(payload as MenuActivity, o as KeyEvent)
            9 -> return (payload as JSONObject).optString(o as String)
            10 -> {
                payload as Profile
                val j = o as JSONObject?
                if (j != null) {
                    // The language defaults to "fr" when absent. The profile is applied later, in
                    // its lifecycle scope.
                    AppConfig.setSelectedDate(j.optString("lang", "fr"))
                    LifecycleScopes.scopeOf(payload).launch {
                        payload.applyProfile(j)
                    }
                }
            }
            11 -> {
                payload as Settings
                val idx = o as Int
                payload.selectOption(idx)
            }
            else -> {
                payload as Settings2
                val idx = o as Int
                payload.selectItem(idx)
            }
        }
        // Kinds without an explicit return yield Unit.
        return Unit
    }
}
