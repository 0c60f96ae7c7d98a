package app.tv;

import kotlin.collections.CollectionsKt;

/** Kotlin's collection helpers under a short name: c0 = throwIndexOverflow. */
public final class iq {
    private iq() {
    }

    public static void c0() {
        CollectionsKt.throwIndexOverflow();
    }
}
