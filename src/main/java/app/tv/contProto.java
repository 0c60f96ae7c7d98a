package app.tv;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Kotlin's ContinuationImpl (the state holder of a suspend function) under a short name. */
public abstract class contProto extends ContinuationImpl {
    public contProto(Continuation<Object> completion) {
        super(completion);
    }
}
