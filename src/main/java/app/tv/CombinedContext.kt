/*
 * Keeps a coroutine context as a left-nested chain: each node holds one element, with everything
 * added earlier on its left. Lookups walk leftward from the newest node, removal and addition
 * rebuild only the nodes they touch, and equality compares chain length plus membership, ignoring
 * order.
 */
package app.tv

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.EmptyCoroutineContext

class CombinedContext(
    private val left: CoroutineContext,
    private val element: Element
) : CoroutineContext, Serializable {
    /**
     * The left part is folded first, so operations see elements from oldest to newest.
     */
    override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun <E : Element> get(key: CoroutineContext.Key<E>): E? {
        var cur: CombinedContext = this
        while (true) {
            cur.element[key]?.let { return it }
            val next = cur.left
            // A non-combined left end answers the key itself.
            if (next !is CombinedContext) return next[key]
            cur = next
        }
    }

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        // For [A, B, C] minus B's key, the inner node returns A, so the result is a new node (A,
        // C).
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(newLeft, element)
        }
    }

    override operator fun plus(context: CoroutineContext): CoroutineContext {
        return if (context === EmptyCoroutineContext) this
        else context.fold<CoroutineContext>(this) { acc: CoroutineContext, p: CoroutineContext.Element ->
            val removed = acc.minusKey(p.key)
            // Dropping any same-key element first means the added context wins key clashes.
            if (removed === EmptyCoroutineContext) p else CombinedContext(removed, p)
        }
    }

    private fun depth(start: CombinedContext): Int {
        // Starts at 2 to count this node's element plus the leftmost non-combined one.
        var count = 2
        var cur: CoroutineContext = start.left
        while (cur is CombinedContext) {
            count++
            cur = cur.left
        }
        return count
    }

    private fun contains(element1: Element): Boolean = get(element1.key) == element1

    // Every element of the given context must be present here
    private fun containsAll(context: CombinedContext): Boolean {
        var cur = context
        while (true) {
            if (!contains(cur.element)) return false
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return contains(next as Element)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is CombinedContext) return false
        // Equal lengths plus every element of this found in other means both hold the same
        // elements.
        if (depth(other) != depth(this)) return false
        return other.containsAll(this)
    }

    /**
     * Summing element hashes ignores order, matching equals.
     */
    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun toString(): String = "[" + fold("") { acc: String, element1: Element ->
        if (acc.isEmpty()) element1.toString() else "$acc, $element1"
    } + "]"
}
