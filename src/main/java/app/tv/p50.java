package app.tv;

import java.util.Collections;
import java.util.Map;

/** Kotlin's EmptyMap under a short name: e is the shared empty, read-only map. */
public final class p50 {
    public static final Map e = Collections.emptyMap();

    private p50() {
    }
}
