package app.tv

// Comparators built as o4(kind). Kind 10 orders Home's (timestamp, item) pairs newest first.
class o4(private val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        10 -> compareValues((b as Pair<*, *>).first as Long?, (a as Pair<*, *>).first as Long?)
        else -> throw IllegalArgumentException("o4 kind $kind")
    }
}
