package app.tv

/** androidx.core's Pools.Pool under a local name: acquire() an instance or null, release(instance). */
typealias ObjectPoolContract = androidx.core.util.Pools.Pool<Any>
