package app.tv;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

/** Kotlin's BaseContinuationImpl under a local name (invokeSuspend, getCompletion, resumeWith). */
public abstract class ContinuationBase extends BaseContinuationImpl {
    public ContinuationBase(Continuation completion) {
        super(completion);
    }
}
