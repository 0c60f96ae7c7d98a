package app.tv;

/** One keyed element of a ScopedContext, itself a context holding just this element (CoroutineContext.Element). */
public interface ContextElement extends ScopedContext {
    ContextKey getKey();
}
