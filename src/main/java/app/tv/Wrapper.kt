package app.tv

/** Kotlin's IndexedValue under a local name: an element of a list with its index (withIndex / sortedBy keys). */
class Wrapper(@JvmField val index: Int, @JvmField val value: Any?)
