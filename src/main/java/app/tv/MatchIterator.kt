/*
 * Yields the ranges of input that lie between the matches found by the splitter, computing each
 * one lazily when hasNext or next first needs it.
 */
package app.tv

import java.util.NoSuchElementException

/** Itérateur paresseux sur les plages comprises entre les correspondances. */
class MatchIterator(val matcher: RangeSplitter) : Iterator<IntRange> {
    // -1 : à calculer, 0 : terminé, 1 : élément prêt
    var state = -1
    var range: IntRange? = null
    var matchCount = 0
    var searchStart = 0
    var searchFrom = searchStart

    fun advance() {
        val input = matcher.input
        if (searchFrom < 0) {
            state = 0
            range = null
            return
        }
        val limit = matcher.limit
        // With a positive limit, the call that brings matchCount to the limit returns the whole
        // rest as the last range, so at most limit ranges come out; a limit of 2 gives one split
        // and one tail.
        if (limit > 0 && ++matchCount >= limit || searchFrom > input.length) {
            range = searchStart..input.lastIndex
            searchFrom = -1
        } else {
            val found = matcher.nextMatch(input, searchFrom)
            if (found == null) {
                range = searchStart..input.lastIndex
                searchFrom = -1
            } else {
                val index = found.first
                val length = found.second
                // For input "a,b" with a match at 1 of length 1, the first range is 0..0 and
                // searchStart becomes 2; then no match is found, which gives the tail 2..2.
                range = searchStart until index
                searchStart = index + length
                // Évite une boucle infinie sur une correspondance vide.
                searchFrom = searchStart + if (length == 0) 1 else 0
            }
        }
        state = 1
    }

    override fun hasNext(): Boolean {
        if (state == -1) advance()
        return state == 1
    }

    override fun next(): IntRange {
        if (state == -1) advance()
        if (state == 0) throw NoSuchElementException()
        val r = range!!
        range = null
        state = -1
        return r
    }
}
