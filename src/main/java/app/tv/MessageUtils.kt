package app.tv

/** Builders of URL heads ("scheme://host:port") and short prefixed names, and a parameter check. */
object MessageUtils {

    /** A StringBuilder holding the five parts in order (for example scheme, "://", host, ":", port). */
    @JvmStatic
    fun concat(a: Any?, b: Any?, c: Any?, d: Any?, e: Any?): StringBuilder =
        StringBuilder().append(a).append(b).append(c).append(d).append(e)

    @JvmStatic
    fun createBuilder(a: Any?, b: Any?, c: Any?, d: Any?, e: Any?): StringBuilder = concat(a, b, c, d, e)

    @JvmStatic
    fun builderOf(a: Any?, b: Any?, c: Any?, d: Any?, e: Any?): StringBuilder = concat(a, b, c, d, e)

    @JvmStatic
    fun newBuilder(a: Any?, b: Any?, c: Any?, d: Any?, e: Any?): StringBuilder = concat(a, b, c, d, e)

    @JvmStatic
    fun join(a: Any?, b: Any?, c: Any?, d: Any?, e: Any?): StringBuilder = concat(a, b, c, d, e)

    /** The prefix followed by the number, for example k(3, "rank_") gives "rank_3". */
    @JvmStatic
    fun k(number: Int, prefix: String): String = prefix + number

    @JvmStatic
    fun withPrefix(number: Int, prefix: String): String = prefix + number

    /** Throws NullPointerException naming the parameter when the value is null. */
    @JvmStatic
    fun checkParameter(value: Any?, name: String) {
        if (value == null) throw NullPointerException("Parameter specified as non-null is null: $name")
    }
}
