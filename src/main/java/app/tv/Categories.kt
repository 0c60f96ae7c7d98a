package app.tv

/**
 * The kinds a version (Channel3.category) can come from, in the order the version chooser lists
 * them (PrefHandler kind 28): live first, then movies, then series; any other kind sorts last.
 */
enum class CategoryEntry(@JvmField val key: String) {
    LIVE("live"),
    MOVIE("movie"),
    SERIES("series"),
}

object Categories {
    @JvmField
    val entries: Array<CategoryEntry> = CategoryEntry.values()

    /** A kind's key to its place in the list. */
    @JvmField
    val order: Map<String, Int> = entries.withIndex().associate { it.value.key to it.index }

    /** The key of a category text: trimmed and lower-cased ("Movie " -> "movie"). */
    @JvmStatic
    fun keyOf(category: String?): String = category.orEmpty().trim().lowercase()
}
