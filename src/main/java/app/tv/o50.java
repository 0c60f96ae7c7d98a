package app.tv;

import java.util.List;

/** Kotlin's EmptyList under a short name: e is its INSTANCE. */
public final class o50 {
    public static final List e = kotlin.collections.CollectionsKt.emptyList();

    private o50() {
    }
}
