package app.tv

/**
 * The source of a MatchIterator (Kotlin's delimited ranges): the text, the most ranges to give
 * (0 = no limit) and how the next delimiter is found from an index, as (index, length) or null.
 */
class RangeSplitter(
    @JvmField val input: CharSequence,
    @JvmField val limit: Int,
    private val finder: (CharSequence, Int) -> Pair<Int, Int>?,
) : Sequence<IntRange> {
    fun nextMatch(text: CharSequence, from: Int): Pair<Int, Int>? = finder(text, from)

    override fun iterator(): Iterator<IntRange> = MatchIterator(this)
}
