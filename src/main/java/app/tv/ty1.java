package app.tv;

import kotlin.Unit;

/** Kotlin's Unit under a short name: a is Unit.INSTANCE. */
public final class ty1 {
    public static final Unit a = Unit.INSTANCE;

    private ty1() {
    }
}
