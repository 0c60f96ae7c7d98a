package app.tv;

import kotlin.coroutines.Continuation;

/** The app's suspend blocks' base under its local name: Kotlin's own SuspendLambda (arity, completion). */
public abstract class SuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda {
    public SuspendLambda(int arity, Continuation<Object> completion) {
        super(arity, completion);
    }

    public SuspendLambda(int arity) {
        super(arity);
    }
}
