package app.tv

import android.content.SharedPreferences

// LiveActivity's name for the "bt_prefs" settings file (LifecycleScopes.preferences) and a string
// read from it.
object StringStrip {
    @JvmStatic
    fun preferences(): SharedPreferences? = LifecycleScopes.preferences()

    /** The stored string under key, or def when it is missing or the file is not known yet. */
    @JvmStatic
    fun getString(key: String, def: String): String = preferences()?.getString(key, def) ?: def
}
