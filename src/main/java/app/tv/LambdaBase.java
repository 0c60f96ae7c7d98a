package app.tv;

import kotlin.jvm.internal.Lambda;

/** Kotlin's Lambda (a function object of a fixed arity) under a local name. */
public abstract class LambdaBase extends Lambda<Object> {
    public LambdaBase(int arity) {
        super(arity);
    }
}
