package app.tv

/** coerceIn: zf0.r(value, min, max). */
object zf0 {
    @JvmStatic
    fun r(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)
}
