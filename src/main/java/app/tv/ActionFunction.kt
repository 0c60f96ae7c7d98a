/*
 * Wraps many small callbacks in one type: kind selects the behavior, and payload holds the object
 * it works on, cast to the type that kind expects, so a wrong pairing fails with a
 * ClassCastException. invoke serves kinds 0 to 11 and sends every other kind to a Settings2 tab
 * switch. onClick acts only for the kind that the secondary constructor sets. That constructor
 * packs thirteen objects into an array by position, and onClick edits the Ref holders in place, so
 * the caller's pad sees the cleared entries.
 */
package app.tv

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.bridatia.tv.myandroidtv.EPlayer
import com.bridatia.tv.myandroidtv.MenuActivity
import com.bridatia.tv.myandroidtv.Profile
import com.bridatia.tv.myandroidtv.Settings
import com.bridatia.tv.myandroidtv.Settings2
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.ReceiveChannel
import org.json.JSONObject
import java.util.Locale
import java.util.concurrent.CompletableFuture
import kotlin.jvm.internal.Ref

class ActionFunction(val kind: Int, val payload: Any?) : Function1<Any?, Any?>, View.OnClickListener {

    /** The security page's OK key: the entries, the boxes and the page's views travel in payload. */
    constructor(
        currentPin: Ref.ObjectRef<String>, settings: Settings, newPin: Ref.ObjectRef<String>,
        confirmPin: Ref.ObjectRef<String>, typingConfirm: Ref.BooleanRef, currentBoxes: List<TextView>,
        newBoxes: List<TextView>, confirmBoxes: List<TextView>, titles: List<TextView>, page: View,
        padLayout: View, contentLayout: View, changeButton: TextView,
    ) : this(SECURITY_OK, arrayOf(currentPin, settings, newPin, confirmPin, typingConfirm, currentBoxes,
        newBoxes, confirmBoxes, titles, page, padLayout, contentLayout, changeButton))

    /**
     * OK of the security pad: the current PIN must match the stored one and the new PIN its
     * confirmation; then PinCheckTask sends it to the backend, which stores it and closes the pad.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View) {
        if (kind != SECURITY_OK) return
        // Indexes follow the secondary constructor's argument order: 0–4 are the entries and the
        // confirm flag, 5–8 the box and title lists, and 9–12 the views handed to PinCheckTask.
        val a = payload as Array<Any>
        val current = a[0] as Ref.ObjectRef<String>
        val settings = a[1] as Settings
        val newPin = a[2] as Ref.ObjectRef<String>
        val confirm = a[3] as Ref.ObjectRef<String>
        val typingConfirm = a[4] as Ref.BooleanRef
        fun redraw() = Settings.updatePinDisplay(typingConfirm, current, newPin, confirm,
            a[5] as List<*>, a[6] as List<*>, a[7] as List<*>, a[8] as List<*>)
        fun toast(fr: String, en: String) = Toast.makeText(settings, LocalizedText.pick(fr, en), Toast.LENGTH_SHORT).show()
        // Any entry shorter than four characters stops here with a toast and leaves every entry
        // untouched.
        if (current.element.length < 4 || newPin.element.length < 4 || confirm.element.length < 4) {
            toast("Veuillez entrer un code PIN à 4 chiffres", "Please enter a 4-digit PIN")
            return
        }
        // A wrong current PIN starts the pad over; a mismatch keeps the current PIN.
        if (current.element != Settings.getStoredPin(settings)) {
            current.element = ""
        } else if (newPin.element == confirm.element) {
            // The new PIN goes into a ProbeState string before the entries are reset, so clearing
            // newPin below does not change what the background thread receives.
            Thread(PinCheckTask(settings, ProbeState().apply { value = newPin.element }, a[9] as View, a[10] as View,
                a[11] as View, a[12] as TextView)).start()
            current.element = ""
            newPin.element = ""
            confirm.element = ""
            typingConfirm.element = false
            redraw()
            settings.pinEditing = false
            return
        }
        // All three entries had four characters at the length check, so an empty current PIN can
        // only come from the reset after a wrong current PIN; that tells the two failures apart.
        if (current.element.isEmpty()) toast("Code PIN actuel incorrect", "Current PIN is incorrect")
        else toast("Les codes PIN ne correspondent pas", "PINs do not match")
        newPin.element = ""
        confirm.element = ""
        typingConfirm.element = false
        redraw()
    }

    companion object {
        /** Kind of the security page's OK key; invoke does not see it. */
        private const val SECURITY_OK = -1
    }

    override fun invoke(p1: Any?): Any? {
        val o = p1
        when (kind) {
            0 -> {
                val item = o
                // Negated watch score: a score of 7 becomes -7 and sorts ahead of a score of 2
                // (-2) in ascending order.
                return -LiveCategoryOrder.watchScore(payload as HashMap<String, Int>, item)
            }
            1 -> {
                val item = o
                // Returns 0 for items whose category id is in the payload list and 1 otherwise, so
                // listed categories come first in ascending order.
                return if (with(LiveCategoryOrder) { item.catId() } !in payload as ArrayList<Any?>) 1 else 0
            }
            2 -> return (payload as ReceiveChannel<*>).cancel((o as Throwable?)?.let { it as? kotlinx.coroutines.CancellationException ?: kotlinx.coroutines.CancellationException("Channel was consumed, consumer had failed", it) })
            3 -> {
                val xe = payload as IntHolder
                val s = o as String
                // The shared counter grows on every call, so isFirst holds only for the first word
                // seen through this holder.
                val isFirst = ++xe.value == 1
                val dot = "·"
                var res = s.lowercase(Locale.ROOT)
                // Branch order matters: quality tags are upper-cased, digits and the lone dot stay
                // lower-case, and a stop word stays lower-case only as the first word. Every other
                // word is capitalized, so "MATRIX" becomes "Matrix".
                when {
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
                // A null string parses as an empty object, while text that is not valid JSON
                // passes null to the dispatcher.
                val obj: JSONObject? = try {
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
            // Keeps the mapped throwable only when its message equals the original's message or
            // the original's toString; a failing mapper yields null.
            6 -> return runCatching { (payload as Function1<Throwable, Throwable>)(o as Throwable).takeIf { r -> o.message == r.message || r.message == o.toString() } }.getOrNull()
            7 -> return (payload as CompletableFuture<*>).cancel(false).let { Unit }
            8 -> return MenuActivity.dispatchKeyEventFrom(payload as MenuActivity, o as KeyEvent)
            9 -> return (payload as JSONObject).optString(o as String)
            10 -> {
                payload as Profile
                val j = o as JSONObject?
                if (j != null) {
                    // With a null object nothing happens; otherwise the "lang" field, defaulting
                    // to "fr", is stored before the load starts in the profile's lifecycle scope.
                    AppConfig.setSelectedDate(j.optString("lang", "fr"))
                    LifecycleScopes.scopeOf(payload).launch {
                        AsyncLoadTask(j, payload, 6)(this)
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
                payload.showTab(idx)
            }
        }
        return Unit
    }
}
