package app.tv;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Suspend-lambda base under its short name: app.tv.SuspendLambda (Kotlin's) whose subclasses build
 * fresh copies through create(Object, ot); Kotlin's create hands on to it, so kotlinx can start them.
 */
public abstract class vs1 extends SuspendLambda implements ot {
    public vs1(int arity, ot completion) {
        super(arity, completion);
    }

    /** A fresh copy of this block bound to the given receiver and completion. */
    public abstract ot create(Object value, ot completion);

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) create(value, ot.of(completion));
    }
}
