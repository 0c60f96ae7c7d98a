package app.tv

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import android.util.Log
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import java.util.Locale

/** Lifecycle coroutine scopes, the app preference file "bt_prefs" and the device id. */
object LifecycleScopes {

    /** The coroutine scope tied to the owner's lifecycle (cancelled when it is destroyed). */
    @JvmStatic
    fun scope(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

    @JvmStatic
    fun scopeOf(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

    @JvmStatic
    fun lifecycleScope(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

    /** The "bt_prefs" settings file, or null while the app context is not known yet. */
    @JvmStatic
    fun preferences(): SharedPreferences? =
        IptvRepository.appContext?.getSharedPreferences("bt_prefs", Context.MODE_PRIVATE)

    @JvmStatic
    fun getPreferences(): SharedPreferences? = preferences()

    /** A text setting of "bt_prefs", or the default when it is unset or the settings are not known yet. */
    @JvmStatic
    fun readString(key: String, default: String): String = preferences()?.getString(key, default) ?: default

    @JvmStatic
    fun c0(): SharedPreferences? = preferences()

    /**
     * The device id sent to the backend: the Android id's first twelve hex digits in upper case,
     * written like a MAC address (AA:BB:CC:DD:EE:FF); "" when the system gives none.
     */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun deviceId(context: Context): String {
        val androidId = try {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            null
        }
        if (androidId.isNullOrBlank()) return ""
        val hex = androidId.filter { it.isLetterOrDigit() }.uppercase(Locale.ROOT).padStart(12, '0').take(12)
        return hex.chunked(2).joinToString(":")
    }

    @JvmStatic
    fun deviceIdOf(context: Context): String = deviceId(context)

    /** The long narrowed to an int, saturating at Int.MIN_VALUE / Int.MAX_VALUE. */
    @JvmStatic
    fun clampToInt(value: Long): Int = value.coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt()

    @JvmStatic
    fun warn(tag: String, message: String, error: Throwable?) {
        Log.w(tag, message, error)
    }
}
