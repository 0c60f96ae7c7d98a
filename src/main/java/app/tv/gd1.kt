package app.tv

/** kotlinx Flow under its short name (LiveCoroutineTask 11 collects it into a ul0). */
typealias gd1 = kotlinx.coroutines.flow.Flow<Any?>
