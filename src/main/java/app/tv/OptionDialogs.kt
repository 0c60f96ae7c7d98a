/*
 * Holds, in one companion object, the live-TV helpers that screens call statically. These cover
 * format choice and live URLs built from AppConfig's panel parts, channel locks and parental
 * settings in profiles/data.json under the files directory, and dialogs built in code from the
 * shared panel, label and button helpers. Locks sit under profiles → serverUrl → sessionId, so
 * each playlist session has its own; parental settings sit one level higher, shared by the
 * server's sessions. The PIN dialog keeps its failure count and block time in the bt_parental
 * preferences. The choice dialogs return the picked index through invokeCallback, which accepts
 * Kotlin functions, Runnables or any object with a public invoke method.
 */
package app.tv

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.text.InputType
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.bridatia.tv.myandroidtv.SearchActivity
import com.bridatia.tv.myandroidtv.SearchseriesActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.Locale

// Live TV options and the small dialogs the screens share: stream format and live URL, channel
// locks and the parental PIN, choice lists, the account refresh and the search screens.
class OptionDialogs(@JvmField val kind: Int) {

    companion object {
        private const val PREFS = "bt_prefs"

        /**
         * AppConfig.language wins; when it is blank, the device locale's language is used. A
         * prefix test is used, so any code starting with "fr" picks the French texts.
         */
        private fun isFr(): Boolean =
            AppConfig.language.ifBlank { Locale.getDefault().language }.lowercase(Locale.ROOT).startsWith("fr")

        /**
         * The result is null when there is no context, and preferredFormats then sees no offered
         * format.
         */
        private fun prefs(context: Context? = AppConfig.appContext) = context?.getSharedPreferences(PREFS, 0)

        /** The live formats the player can ask the panel for: MPEG-TS and HLS. */
        @JvmStatic
        fun availableFormats(): List<String> = listOf("ts", "hls")

        /**
         * The choices of the "Stream format" setting, TS first (the default): those the provider
         * offers (its allowed_output_formats, where HLS is "m3u8"), both while it has named none.
         */
        @JvmStatic
        fun preferredFormats(): List<String> {
            // For example, a stored "m3u8,ts" becomes ["hls", "ts"]. When nothing is stored or no
            // context exists, no known format matches.
            val offered = prefs()?.getString("allowedFmts", "").orEmpty().split(",").map { if (it == "m3u8") "hls" else it }
            // The order follows availableFormats, not the stored order, so TS stays first. An
            // empty match falls back to both formats.
            return availableFormats().filter { it in offered }.ifEmpty { availableFormats() }
        }

        /** The "fmt" preference (Settings > Stream format), as AppUtils.preferredFormat reads it. */
        @JvmStatic
        fun preferredFormat(): String = AppUtils.preferredFormat()

        /**
         * The live URL {scheme}://{host}:{port}{basePath}/{user}/{pass}/{id}.{ext}: a bare stream id
         * gets the panel parts in front; a path that already holds them ("$baseUrl/$id") is kept.
         * HLS asks for .m3u8, every other format for .ts.
         */
        @JvmStatic
        fun buildLiveUrl(stream: String, format: String): String {
            // Trimming first keeps stray spaces out of the URL. Any slash means the caller passed
            // a path that already holds the panel parts.
            val path = stream.trim()
            // For example, stream "1234" with format "ts" becomes
            // {scheme}://{host}:{port}{basePath}/{user}/{pass}/1234.ts, while "live/1234" only
            // gets ".ts" added.
            val base = if (path.contains("/")) path else {
                AppConfig.scheme + "://" + AppConfig.host + ":" + AppConfig.port + AppConfig.basePath +
                    "/" + AppConfig.username + "/" + AppConfig.password + "/" + path
            }
            // Only the exact string "hls" selects .m3u8; any other format, known or not, gets .ts.
            val ext = if (format == "hls") "m3u8" else "ts"
            return "$base.$ext"
        }

        /** The per-playlist data block of profiles/data.json (profiles/{server}/{session}). */
        private fun sessionBlock(context: Context): JSONObject? = try {
            // Any read or parse failure gives null instead of throwing, so callers treat an
            // unreadable file as having no locks.
            val file = File(context.filesDir, "profiles/data.json")
            if (!file.exists()) null else JSONObject(file.readText())
                .optJSONObject("profiles")
                ?.optJSONObject(AppConfig.serverUrl)
                ?.optJSONObject(AppConfig.sessionId)
        } catch (_: Exception) {
            null
        }

        /** The ids of the channels locked in this playlist (lockedChannels), without ".ts" parts. */
        @JvmStatic
        fun lockedChannelIds(context: Context): Set<String> {
            // A missing session block or a missing lockedChannels key both give an empty array,
            // and so an empty set.
            val array = sessionBlock(context)?.optJSONArray("lockedChannels") ?: JSONArray()
            val ids = LinkedHashSet<String>()
            for (i in 0 until array.length()) {
                val value = array.opt(i)
                // Entries may be objects with a stream_id, as setChannelLocked writes them, or
                // bare values. Either way the part before the first dot is kept, so "1234.ts"
                // gives "1234".
                val raw = if (value is JSONObject) value.optString("stream_id") else value?.toString() ?: ""
                val id = raw.substringBefore(".").trim()
                // Blank ids are skipped, as is the text "null" that a JSON null entry turns into.
                // The LinkedHashSet drops duplicates and keeps file order.
                if (id.isNotEmpty() && id != "null") ids.add(id)
            }
            return ids
        }

        /**
         * Writes the lock of one channel into this playlist's lockedChannels (profiles/data.json):
         * locked adds {stream_id, name} once, unlocked removes every entry of that id.
         */
        @JvmStatic
        fun setChannelLocked(context: Context, streamId: String, name: String, locked: Boolean) {
            val id = streamId.substringBefore(".").trim()
            // Nothing is written without an id, a server and a session, so locks are never stored
            // under empty keys.
            if (id.isEmpty() || AppConfig.serverUrl.isEmpty() || AppConfig.sessionId.isEmpty()) return
            val file = File(context.filesDir, "profiles/data.json")
            // A missing or unparsable file starts again from an empty root. The write at the end
            // then replaces the whole file with that root.
            val root = try {
                if (file.exists()) JSONObject(file.readText()) else JSONObject()
            } catch (_: Exception) {
                JSONObject()
            }
            // Each missing level is created and attached to its parent right away, so the later
            // put on session ends up inside root.
            val profiles = root.optJSONObject("profiles") ?: JSONObject().also { root.put("profiles", it) }
            val server = profiles.optJSONObject(AppConfig.serverUrl) ?: JSONObject().also { profiles.put(AppConfig.serverUrl, it) }
            val session = server.optJSONObject(AppConfig.sessionId) ?: JSONObject().also { server.put(AppConfig.sessionId, it) }
            val old = session.optJSONArray("lockedChannels") ?: JSONArray()
            val kept = JSONArray()
            // Every entry of this id is dropped first, in either form. Locking twice therefore
            // leaves one entry, and unlocking removes all duplicates.
            for (i in 0 until old.length()) {
                val value = old.opt(i)
                val raw = if (value is JSONObject) value.optString("stream_id") else value?.toString() ?: ""
                if (raw.substringBefore(".").trim() != id) kept.put(value)
            }
            if (locked) kept.put(JSONObject().put("stream_id", id).put("name", name))
            session.put("lockedChannels", kept)
            // The profiles directory may not exist before the first lock is written.
            file.parentFile?.mkdirs()
            file.writeText(root.toString())
        }

        /**
         * A channel id or a live URL (.../{id}.ts) is locked when its stream id is in lockedChannels,
         * or when the channel's category is one of the settings' locked categories (lockCats).
         */
        @JvmStatic
        fun isChannelLocked(context: Context, idOrUrl: String): Boolean {
            // The part after the last slash, up to its first dot, is the id; ".../{pass}/1234.ts"
            // and a bare "1234" both give "1234".
            val id = idOrUrl.trim().substringAfterLast("/").substringBefore(".").trim()
            if (id.isEmpty()) return false
            if (lockedChannelIds(context).contains(id)) return true
            // Category locks apply only when the settings name at least one category, so the
            // channel lookup below is skipped otherwise.
            val lockedCategories = SettingsBuilder.loadLockedCategories()
            if (lockedCategories.isEmpty()) return false
            val matches = { channel: Map<String, Any?> -> channel["stream_id"]?.toString()?.substringBefore(".")?.trim() == id }
            // Loaded streams are searched before the channel list. A channel found in neither
            // counts as unlocked, unless its id was already in lockedChannels.
            val channel = AppConfig.streams.firstOrNull(matches) ?: AppConfig.channelList.firstOrNull(matches) ?: return false
            // The category id is normalised the same way as stream ids, so "12" and "12.0" match.
            return lockedCategories.contains(channel["category_id"]?.toString()?.substringBefore(".")?.trim())
        }

        /** The profile's parental settings (profiles/{server}.parental). */
        private fun parental(context: Context): JSONObject? = try {
            // Unlike the lock list, this block is per server, not per session.
            val file = File(context.filesDir, "profiles/data.json")
            if (!file.exists()) null else JSONObject(file.readText())
                .optJSONObject("profiles")?.optJSONObject(AppConfig.serverUrl)?.optJSONObject("parental")
        } catch (_: Exception) {
            // An unreadable file counts as no parental settings. isParentalEnabled then answers
            // true and isParentalLocked false, because each applies its own default to the missing
            // lock key.
            null
        }

        /** Channel locks ask for the PIN unless parental control was switched off ("lock": false). */
        @JvmStatic
        fun isParentalEnabled(context: Context): Boolean = parental(context)?.optBoolean("lock", true) ?: true

        /** The adult categories ask for the PIN only while the parental lock is on. */
        @JvmStatic
        fun isParentalLocked(context: Context): Boolean = parental(context)?.optBoolean("lock", false) ?: false

        private const val BLOCK_FAILS = 5
        /**
         * 15 × 60 × 1000 = 900,000 ms.
         */
        private const val BLOCK_MS = 15 * 60 * 1000L

        /**
         * Asks for the four-digit parental PIN and runs onSuccess once it is right. Five wrong PINs
         * block the dialog for 15 minutes (bt_parental: fails, blockedUntil).
         */
        @JvmStatic
        fun showPinDialog(activity: Activity, onSuccess: () -> Unit) {
            // The failure count and block time are stored, so they survive closing the dialog and
            // restarting the app.
            val state = activity.getSharedPreferences("bt_parental", Context.MODE_PRIVATE)
            val blockedUntil = state.getLong("blockedUntil", 0L)
            // While blocked, no dialog is shown at all, only the remaining time.
            if (System.currentTimeMillis() < blockedUntil) {
                // Integer division rounds down, and the +1 keeps the message above zero; 61,000 ms
                // left shows "2 min", and 30,000 ms shows "1 min".
                val minutes = ((blockedUntil - System.currentTimeMillis()) / 60000L) + 1
                Toast.makeText(activity, if (isFr()) "Trop d'essais : réessayez dans $minutes min" else "Too many attempts: try again in $minutes min", Toast.LENGTH_LONG).show()
                return
            }
            val dialog = Dialog(activity)
            val density = activity.resources.displayMetrics.density
            val box = panel(activity)
            box.addView(label(activity, if (isFr()) "Code parental" else "Parental PIN", 20f, Color.WHITE))
            val input = EditText(activity).apply {
                // Opens a numeric keyboard and masks the digits like a password.
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
                setTextColor(Color.WHITE)
                gravity = Gravity.CENTER
                textSize = 22f
                filters = arrayOf(android.text.InputFilter.LengthFilter(4))
            }
            box.addView(input, LinearLayout.LayoutParams((200 * density).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT))
            val error = label(activity, "", 14f, Color.parseColor("#FF5252"))
            box.addView(error)
            // The PIN is read again on each try, so a changed PIN applies at once. With no
            // parental block or no pin key, the input is compared with "1111".
            val check = {
                val pin = parental(activity)?.optString("pin", "1111") ?: "1111"
                if (input.text.toString() == pin) {
                    // A correct PIN clears both the count and any old block before running
                    // onSuccess.
                    state.edit().putInt("fails", 0).putLong("blockedUntil", 0L).apply()
                    dialog.dismiss()
                    onSuccess()
                } else {
                    // The count comes from storage, not memory. For example, a third wrong PIN
                    // makes fails 3 and shows "2 attempts left".
                    val fails = state.getInt("fails", 0) + 1
                    if (fails >= BLOCK_FAILS) {
                        // The fifth failure resets fails to 0 and starts the block. After the 15
                        // minutes the user gets five fresh tries.
                        state.edit().putInt("fails", 0).putLong("blockedUntil", System.currentTimeMillis() + BLOCK_MS).apply()
                        dialog.dismiss()
                        Toast.makeText(activity, if (isFr()) "Trop d'essais : bloqué 15 min" else "Too many attempts: blocked for 15 min", Toast.LENGTH_LONG).show()
                    } else {
                        state.edit().putInt("fails", fails).apply()
                        error.text = if (isFr()) "Code incorrect (${BLOCK_FAILS - fails} essais restants)" else "Wrong PIN (${BLOCK_FAILS - fails} attempts left)"
                        input.setText("")
                    }
                }
            }
            // Only the soft keyboard's action, which comes without a KeyEvent, runs the check
            // here. Enter and D-pad centre are left to the key listener, so one press is not
            // checked twice.
            input.setOnEditorActionListener { _, _, event -> if (event == null) check(); true }
            // Acting only on key-up counts a press once. Every other key returns false, so the
            // EditText still receives the digits.
            input.setOnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                    check(); true
                } else false
            }
            box.addView(button(activity, "OK") { check() })
            dialog.setContentView(box)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
            // Focus is requested after show(), once the views are attached, so remote digits go
            // straight into the field.
            input.requestFocus()
        }

        /** Same dialog for the Java callbacks (PinUnlockCallback, ChannelAction). */
        @JvmStatic
        fun showPinDialog(activity: Activity, onSuccess: Any) {
            // The Java callback is run with a null argument, because a PIN success carries no
            // value.
            showPinDialog(activity) { invokeCallback(onSuccess, null) }
        }

        /**
         * A list of rows (each row shows the texts of its item: label, title, badge), starting on
         * selected; OK hands the row's index to callback and closes the list.
         */
        @JvmStatic
        fun showChoiceDialog(activity: Activity, title: String, subtitle: String, items: List<*>, selected: Int, callback: Any) {
            val dialog = Dialog(activity)
            val box = panel(activity)
            box.addView(label(activity, title, 20f, Color.WHITE))
            if (subtitle.isNotBlank()) box.addView(label(activity, subtitle, 14f, Color.parseColor("#B3FFFFFF")))
            val list = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
            var toFocus: View? = null
            items.forEachIndexed { index, item ->
                val row = button(activity, rowTexts(item).filter { it.isNotBlank() }.joinToString("   ")) {
                    dialog.dismiss()
                    // The row's index is the argument; a Function0 or Runnable callback ignores
                    // it.
                    invokeCallback(callback, index)
                }
                row.gravity = Gravity.CENTER_VERTICAL or Gravity.START
                list.addView(row)
                // A selected index outside the list leaves toFocus null. Focus then goes to the
                // first row, or to nothing when the list is empty.
                if (index == selected) toFocus = row
            }
            val scroll = ScrollView(activity)
            scroll.addView(list)
            box.addView(scroll)
            dialog.setContentView(box)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
            (toFocus ?: list.getChildAt(0))?.requestFocus()
        }

        /**
         * Another name for showChoiceDialog, with the same arguments.
         */
        @JvmStatic
        fun showOptionsDialog(activity: Activity, title: String, subtitle: String, items: List<*>, selected: Int, callback: Any) =
            showChoiceDialog(activity, title, subtitle, items, selected, callback)

        /** Reloads the account (player_api user_info) and writes its values into the tab's views
         * tagged with the user_info keys (status, exp_date, max_connections, ...). */
        @JvmStatic
        fun launchAccountRefresh(scope: CoroutineScope, view: View) {
            scope.launch {
                // The request runs on IO. Any failure, a non-success response or a blank body
                // gives null, and the launch then returns without touching any view.
                val info = withContext(Dispatchers.IO) {
                    try {
                        AppConfig.httpClient.newCall(Request.Builder().url(AppConfig.baseUrl).build()).execute().use { response ->
                            val body = response.body?.string()
                            if (!response.isSuccessful || body.isNullOrBlank()) null
                            else JSONObject(body).optJSONObject("user_info")
                        }
                    } catch (_: Exception) {
                        null
                    }
                } ?: return@launch
                val keys = info.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    // Only TextViews tagged with a user_info key are written; keys with no such
                    // view are skipped.
                    val target = view.findViewWithTag<View>(key) as? TextView ?: continue
                    var value = info.optString(key)
                    // These two values are epoch seconds and are shown as day/month/year. A value
                    // that is not a number stays as it came.
                    if (key == "exp_date" || key == "created_at") {
                        value = value.toLongOrNull()?.let {
                            java.text.SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(java.util.Date(it * 1000L))
                        } ?: value
                    }
                    target.text = value
                }
            }
        }

        /** Opens the movie search (SearchType MOVIES) or the series search. */
        @JvmStatic
        fun openSearchFragment(fragment: Fragment, type: Any) {
            // A fragment with no context is not attached, so nothing is started.
            val context = fragment.context ?: return
            // Any type whose text contains "SERIE" in any case, such as SERIES, opens the series
            // search; everything else opens the movie search.
            val target = if (type.toString().uppercase(Locale.ROOT).contains("SERIE")) SearchseriesActivity::class.java else SearchActivity::class.java
            fragment.startActivity(Intent(context, target))
        }

        /** Runs a callback of the shapes the callers pass: Kotlin functions or a Java invoke(Object). */
        private fun invokeCallback(callback: Any, arg: Any?) {
            // Function0 is tested first, so a no-argument lambda runs without the argument. An
            // object with no public invoke of one or zero parameters is silently not called.
            @Suppress("UNCHECKED_CAST")
            when (callback) {
                is Function0<*> -> callback()
                is Function1<*, *> -> (callback as Function1<Any?, Any?>).invoke(arg)
                is Runnable -> callback.run()
                else -> {
                    val method = callback.javaClass.methods.firstOrNull { it.name == "invoke" && it.parameterCount == 1 }
                    if (method != null) method.invoke(callback, arg)
                    else callback.javaClass.methods.firstOrNull { it.name == "invoke" && it.parameterCount == 0 }?.invoke(callback)
                }
            }
        }

        /** The texts of a row item: its String fields in declaration order (label, title, badge). */
        private fun rowTexts(item: Any?): List<String> {
            // A null item gives no texts, so its row shows an empty label.
            if (item == null) return emptyList()
            if (item is CharSequence) return listOf(item.toString())
            val texts = ArrayList<String>()
            // Only fields declared on the item's own class are read, not inherited ones; static
            // fields are skipped.
            for (field in item.javaClass.declaredFields) {
                if (field.type == String::class.java && !java.lang.reflect.Modifier.isStatic(field.modifiers)) {
                    field.isAccessible = true
                    // A null String field adds an empty text, which showChoiceDialog then filters
                    // out.
                    texts.add(field.get(item) as String? ?: "")
                }
            }
            // An item with no String fields falls back to its toString().
            return if (texts.isEmpty()) listOf(item.toString()) else texts
        }

        /**
         * The dark rounded box every dialog here is built on, at least 360 dp wide, with its
         * children centred.
         */
        private fun panel(activity: Activity): LinearLayout {
            val density = activity.resources.displayMetrics.density
            return LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                val pad = (20 * density).toInt()
                setPadding(pad, pad, pad, pad)
                background = GradientDrawable().apply {
                    cornerRadius = 16 * density
                    setColor(Color.parseColor("#EE141414"))
                }
                minimumWidth = (360 * density).toInt()
            }
        }

        /**
         * The 8 dp bottom padding spaces stacked labels from the view below them.
         */
        private fun label(activity: Activity, text: String, size: Float, color: Int) = TextView(activity).apply {
            this.text = text
            textSize = size
            setTextColor(color)
            gravity = Gravity.CENTER
            setPadding(0, 0, 0, (8 * activity.resources.displayMetrics.density).toInt())
        }

        /**
         * A focusable text button. On a TV the focus highlight is the only sign of which row the
         * D-pad is on.
         */
        private fun button(activity: Activity, text: String, onClick: () -> Unit): TextView {
            val density = activity.resources.displayMetrics.density
            return TextView(activity).apply {
                this.text = text
                textSize = 16f
                gravity = Gravity.CENTER
                val pad = (12 * density).toInt()
                setPadding(pad, pad, pad, pad)
                isFocusable = true
                isFocusableInTouchMode = true
                isClickable = true
                setTextColor(Color.WHITE)
                // Focus swaps to black text on an amber rounded background. Losing focus clears
                // the background and restores white text.
                setOnFocusChangeListener { v, hasFocus ->
                    (v as TextView).setTextColor(if (hasFocus) Color.BLACK else Color.WHITE)
                    v.background = if (hasFocus) GradientDrawable().apply {
                        cornerRadius = 10 * density
                        setColor(Color.parseColor("#FFB400"))
                    } else null
                }
                setOnClickListener { onClick() }
            }
        }
    }
}
