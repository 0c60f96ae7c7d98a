package app.tv;

/** The key of one element of a ScopedContext (Kotlin's CoroutineContext.Key under a local name). */
public interface ContextKey {
}
