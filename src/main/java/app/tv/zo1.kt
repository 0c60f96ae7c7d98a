package app.tv

/** substringBefore: zo1.r("12.0", ".") is "12". */
object zo1 {
    @JvmStatic
    fun r(text: String, delimiter: String): String = text.substringBefore(delimiter)
}
