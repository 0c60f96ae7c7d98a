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
        1, 2 -> withContext(Dispatchers.IO, MoviesByCategoryFetcher(null, input) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?)
        3, 4 -> withContext(Dispatchers.IO, SeriesByCategoryFetcher(null, input) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?)
        else -> withContext(Dispatchers.IO, LiveLoadTask(null, input))
    }
}

// The loader block callers build as LoadTask(input, variant) or LoadTask(input, null, variant): runs runLoadTask
class LoadTask(private val input: String, private val variant: Int) : suspend (kotlinx.coroutines.CoroutineScope) -> Any? {
    constructor(input: String, completion: kotlin.coroutines.Continuation<*>?, variant: Int) : this(input, variant)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): Any? = runLoadTask(variant, input)
}
