package app.tv

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Runs the loader picked by the variant on the IO dispatcher and returns its result
suspend fun runLoadTask(variant: Int, input: String): Any? {
    val baseUrl = AppConfig.baseUrl
    // Variants 1 and 2 load movies by category, 3 and 4 load series, and 0 or any other value
    // falls back to the live loader.
    return when (variant) {
        0 -> withContext(Dispatchers.IO, LiveLoadTask(null, input))
        1, 2 -> withContext(Dispatchers.IO, MoviesByCategoryFetcher(null, input))
        3, 4 -> withContext(Dispatchers.IO, SeriesByCategoryFetcher(null, input))
        else -> withContext(Dispatchers.IO, LiveLoadTask(null, input))
    }
}
