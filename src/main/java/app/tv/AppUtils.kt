package app.tv

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.media.MediaCodecList
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/** App-wide helpers: message dialogs, parental checks, stream format and decoder choice, account info. */
object AppUtils {

    // --- Dialogs ---

    /** A dialog with one OK button; OK (or back) closes it and runs the action. */
    @JvmStatic
    fun showMessageDialog(activity: Activity, title: String, message: String, action: Function0<*>) {
        if (activity.isFinishing || activity.isDestroyed) return
        var done = false
        val runOnce = {
            if (!done) {
                done = true
                action.invoke()
            }
        }
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                runOnce()
            }
            .setOnCancelListener { runOnce() }
            .show()
    }

    @JvmStatic
    fun showConfirmDialog(activity: Activity, title: String, message: String, action: Function0<*>) =
        showMessageDialog(activity, title, message, action)

    /**
     * Asks for the profile's parental PIN; the action runs only when the PIN typed matches.
     */
    @JvmStatic
    fun requestPassword(activity: Activity, onAccepted: Runnable) {
        if (activity.isFinishing || activity.isDestroyed) return
        val input = EditText(activity).apply {
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            hint = "PIN"
        }
        AlertDialog.Builder(activity)
            .setTitle(UiUtils.localized("Code PIN", "PIN code"))
            .setView(input)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                if (input.text.toString() == profilePin(activity)) {
                    onAccepted.run()
                } else {
                    Toast.makeText(activity, UiUtils.localized("Code PIN incorrect", "Wrong PIN"), Toast.LENGTH_SHORT).show()
                }
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    // --- Profile and parental lock (profiles/data.json) ---

    /** The current profile's object in files/profiles/data.json, or null when absent or unreadable. */
    @JvmStatic
    fun loadProfile(context: Context): JSONObject? {
        return try {
            val file = File(context.filesDir, "profiles/data.json")
            if (!file.exists()) return null
            val profiles = JSONObject(FileUtils.readText(file)).optJSONObject("profiles") ?: return null
            val profileId = (AppConfig.currentProfileId as Any?)?.toString() ?: "0"
            profiles.optJSONObject(profileId)
        } catch (e: Exception) {
            null
        }
    }

    private fun profilePin(context: Context): String =
        loadProfile(context)?.optJSONObject("parental")?.optString("pin", "0000") ?: "0000"

    /** True when the current profile has its parental lock switched on. */
    @JvmStatic
    fun isParentalLocked(context: Context): Boolean =
        loadProfile(context)?.optJSONObject("parental")?.optBoolean("lock", false) ?: false

    /** A locked channel, as OptionDialogs.isChannelLocked counts it (its own lock or its category's). */
    @JvmStatic
    fun isChannelLocked(context: Context, streamId: String?): Boolean =
        !streamId.isNullOrBlank() && OptionDialogs.isChannelLocked(context, streamId)

    // --- Stream format and decoders ---

    private const val DEFAULT_FORMAT = "ts"

    /**
     * Stores the output formats the panel allows (user_info.allowed_output_formats); null or a
     * missing list keeps what was stored.
     */
    @JvmStatic
    fun storeAllowedFormats(userInfo: JSONObject?) {
        val formats = userInfo?.optJSONArray("allowed_output_formats") ?: return
        val list = (0 until formats.length()).map { formats.optString(it) }.filter { it.isNotBlank() }
        LifecycleScopes.preferences()?.edit()?.putString("allowedFmts", list.joinToString(","))?.apply()
    }

    /**
     * The live stream format: the one chosen in the settings ("fmt"), when it is one of the
     * setting's choices (the formats the panel allows); otherwise "ts" when allowed, else the first.
     */
    @JvmStatic
    fun preferredFormat(): String {
        val prefs = LifecycleScopes.preferences()
        val chosen = prefs?.getString("fmt", null)?.takeIf { it.isNotBlank() } ?: DEFAULT_FORMAT
        val allowed = OptionDialogs.preferredFormats()
        return when {
            chosen in allowed -> chosen
            DEFAULT_FORMAT in allowed -> DEFAULT_FORMAT
            else -> allowed.first()
        }
    }

    /** The live URL with its format's extension: "hls"/"m3u8" give ".m3u8", others ".{format}". */
    @JvmStatic
    fun buildLiveUrl(base: String, format: String): String {
        val extension = when (format.lowercase(Locale.ROOT)) {
            "hls", "m3u8" -> "m3u8"
            "" -> DEFAULT_FORMAT
            else -> format.lowercase(Locale.ROOT)
        }
        return "$base.$extension"
    }

    /** True for the software (CPU) codecs that Android and its vendors ship. */
    @JvmStatic
    fun isSoftwareCodec(name: String): Boolean {
        val lower = name.lowercase(Locale.ROOT)
        return lower.startsWith("omx.google.") || lower.startsWith("c2.android.") ||
            lower.startsWith("omx.ffmpeg.") || lower.startsWith("c2.ffmpeg.") ||
            lower.contains(".sw.") || lower.endsWith(".sw")
    }

    @JvmStatic
    fun isSoftwareDecoder(name: String): Boolean = isSoftwareCodec(name)

    /**
     * Software-decoding mode: on when the device offers no hardware H.264 (video/avc) decoder.
     * Looked up once per process.
     */
    @JvmStatic
    fun isEnabled(): Boolean = softwareMode

    private val softwareMode: Boolean by lazy {
        try {
            MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos.none { info ->
                !info.isEncoder && !isSoftwareCodec(info.name) &&
                    info.supportedTypes.any { it.equals("video/avc", ignoreCase = true) }
            }
        } catch (e: Exception) {
            false
        }
    }

    // --- Account (device registration) ---

    /** Registers the device with the backend again; the backend's status code (above 0 when answered). */
    suspend fun registerMac(): Int = AppConfig.registerDevice()

    /**
     * Writes the account values into the views of an account page that has them: device id
     * (txtDeviceId), key code (txtKeyCode), expiry date (txtExpiryDate), status (txtAccountStatus).
     */
    @JvmStatic
    fun bindAccountInfo(view: View) {
        val values = mapOf(
            "txtDeviceId" to IptvRepository.getDeviceId(),
            "txtKeyCode" to IptvRepository.keycode,
            "txtExpiryDate" to IptvRepository.expiryDate,
            "txtAccountStatus" to (AppConfig.serverPath as Any?)?.toString().orEmpty()
        )
        val res = view.resources
        for ((name, value) in values) {
            val id = res.getIdentifier(name, "id", view.context.packageName)
            if (id != 0) (view.findViewById<View>(id) as? TextView)?.text = value
        }
    }

    /** Refreshes the registration in the scope and fills the account views when it answered. */
    @JvmStatic
    fun launchAccountRefresh(scope: CoroutineScope, view: View) {
        scope.launch { ProfileLoader2.refreshAccountInfo(view) }
    }

    /** Shows the stored account values at once, then refreshes them from the backend. */
    @JvmStatic
    fun showAccountInfo(scope: CoroutineScope, view: View) {
        bindAccountInfo(view)
        launchAccountRefresh(scope, view)
        OptionDialogs.launchAccountRefresh(scope, view)
    }
}
