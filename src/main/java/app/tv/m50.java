package app.tv;

import kotlin.coroutines.EmptyCoroutineContext;

/** Kotlin's EmptyCoroutineContext under a short name: e is its INSTANCE. */
public final class m50 {
    public static final EmptyCoroutineContext e = EmptyCoroutineContext.INSTANCE;

    private m50() {
    }
}
