package app.tv;

import java.util.Set;

/** Kotlin's EmptySet under a local name: the shared immutable empty set. */
public final class EmptySetObject {
    public static final Set INSTANCE = kotlin.collections.SetsKt.emptySet();

    private EmptySetObject() {
    }
}
