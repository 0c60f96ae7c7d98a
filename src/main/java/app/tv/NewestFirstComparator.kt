package app.tv

// Comparators built as NewestFirstComparator(kind). Kind 10 orders Home's (timestamp, item) pairs newest first.
class NewestFirstComparator(private val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        10 -> compareValues((b as Pair<*, *>).first as Long?, (a as Pair<*, *>).first as Long?)
        else -> throw IllegalArgumentException("NewestFirstComparator kind $kind")
    }
}
