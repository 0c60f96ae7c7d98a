package app.tv

/** String tests and replacement. */
object or1 {
    /** Equal ignoring case. */
    @JvmStatic
    fun u0(text: String?, other: String?): Boolean = text.equals(other, ignoreCase = true)

    /** Replaces every oldValue with newValue. */
    @JvmStatic
    fun y0(text: String, oldValue: String, newValue: String): String = text.replace(oldValue, newValue)

    /** startsWith, optionally ignoring case. */
    @JvmStatic
    fun A0(text: String, prefix: String, ignoreCase: Boolean): Boolean = text.startsWith(prefix, ignoreCase)
}
