package app.tv

/**
 * The Kotlin form of SearchItem's defaulted constructor (imported with the class by its name):
 * SearchItem("", data = null) is one of SearchActivity's loading placeholders; isLoading false is
 * the Java form's mask bit 32.
 */
fun SearchItem(
    title: String,
    year: String = "",
    imageUrl: String = "",
    data: Map<*, *>? = emptyMap<Any?, Any?>(),
    isLoading: Boolean = true,
): SearchItem = SearchItem(title, year, imageUrl, data, if (isLoading) 0 else 32)
