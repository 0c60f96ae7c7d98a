package app.tv

/** What an ObjectPool2 holds: any object. */
typealias PoolableItem = Any
