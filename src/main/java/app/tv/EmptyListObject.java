package app.tv;

import java.util.List;

/** Kotlin's EmptyList under a local name: the shared immutable empty list. */
public final class EmptyListObject {
    public static final List INSTANCE = kotlin.collections.CollectionsKt.emptyList();

    private EmptyListObject() {
    }
}
