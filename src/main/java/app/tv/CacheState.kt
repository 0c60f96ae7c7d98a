package app.tv

/** The "Clear the cache" tile's state, shared by its value and its action: when it was last pressed (ms). */
class CacheState {
    @JvmField
    var lastRefreshMs: Long = 0L
}
