package app.tv;

import kotlin.jvm.functions.Function2;

/** A two-argument function under its local name: Kotlin's Function2, so Kotlin code can call it as (a, b) -> r. */
public interface TwoArgFunction extends Function2<Object, Object, Object> {
}
