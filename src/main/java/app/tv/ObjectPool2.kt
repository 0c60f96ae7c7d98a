package app.tv

class ObjectPool2 : ObjectPoolContract {

    /**
     * An array which holds the elements of the Object Pool.
     */
    val items: Array<Any?>

    /**
     * Counter which stores the current number of elements within the Object Pool.
     */
    var count: Int = 0

    constructor(maxSize: Int) {
        if (maxSize <= 0) throw IllegalArgumentException("The max pool size must be > 0")
        items = arrayOfNulls(maxSize)
    }

    constructor() {
        items = arrayOfNulls(256)
    }

    /**
     * Unlike release, this does no duplicate check and drops [v] silently when the pool is full.
     */
    fun store(v: PoolableItem) {
        val oldCount = count
        val maxSize = items.size
        if (oldCount < maxSize) {
            items[oldCount] = v
            count = oldCount + 1
        }
    }

    /**
     * Pushes (stores) [instance] onto the pool (array); returns false when the pool is full.
     */
    override fun release(instance: Any): Boolean {
        // The scan compares by identity (===), so releasing the same instance twice throws. An
        // equal but distinct object is still accepted.
        items.forEach { item ->
            val found = item === instance
            if (found) error("Already in the pool!")
        }

        if (count < items.size) {
            items[count] = instance
            count++
            return true
        }

        return false
    }

    /**
     * Pops (takes) [Any] object from the pool (array).
     */
    override fun acquire(): Any? {
        val tmp: Any?
        if (count > 0) {
            tmp = items[--count]
            // Clears the freed slot so the pool keeps no reference to the object it handed out. An
            // empty pool returns null.
            items[count] = null
        } else {
            tmp = null
        }
        return tmp
    }

}
