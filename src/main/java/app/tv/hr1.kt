package app.tv

/** String helpers: blank test, substrings, trim. */
object hr1 {
    @JvmStatic
    fun N0(text: CharSequence?): Boolean = text.isNullOrBlank()

    /** Part before the last delimiter ("avatar_3.png" gives "avatar_3"). */
    @JvmStatic
    fun i1(text: String, delimiter: String): String = text.substringBeforeLast(delimiter)

    /** Part before the first delimiter. */
    @JvmStatic
    fun g1(text: String, delimiter: String): String = text.substringBefore(delimiter)

    @JvmStatic
    fun l1(text: CharSequence): CharSequence = text.trim()
}
