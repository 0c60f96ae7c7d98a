package app.tv

import java.util.NoSuchElementException

class GeneratorIterator(
    private val generator: SequenceGenerator,
) : Iterator<Any?> {

    /**
     * State codes: -2 nothing computed yet, -1 last value handed out and the next one still
     * pending, 1 value ready, 0 exhausted. Zero is final because computeNext only runs while state
     * is negative.
     */
    private var state = -2
    private var value: Any? = null

    /**
     * Computes the next value of the iterator.
     */
    private fun computeNext() {
        val result = (if (state == -2) {
            // if this is the first request for the next value
            // state is initialized to [-2]
            generator.seedFunction()
        } else {
            // if this is a request for additional values
            // use the previous result as an argument
            generator.nextFunction(value!!)
        })

        // the iteration ends when the generator function returns [null]
        // then [state] is set to [0]
        value = result
        state = if (result == null) 0 else 1
    }

    /**
     * Calling hasNext repeatedly computes at most once; the value is held until next consumes it.
     */
    override fun hasNext(): Boolean {
        if (state < 0) computeNext()
        return state == 1
    }

    override fun next(): Any? {
        if (state < 0) computeNext()
        // if there are no more elements, then throw an exception.
        if (state == 0) throw NoSuchElementException()
        val result = value
        // otherwise [state] is set to [-1],
        // which indicates the need to calculate the next item in the sequence
        state = -1
        return result
    }
}
