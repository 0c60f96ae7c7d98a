package app.tv;

import kotlin.jvm.functions.Function2;

/** The (receiver, continuation) form a suspend block implements: Kotlin's Function2 under its local name. */
public interface SuspendBlock extends Function2<Object, Object, Object> {
}
