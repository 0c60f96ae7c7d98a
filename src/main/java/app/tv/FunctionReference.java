package app.tv;

import kotlin.jvm.internal.Lambda;

/**
 * A Kotlin function reference (a `Class::method` value) under a local name: a kotlin Lambda that
 * remembers which method it stands for.
 */
public abstract class FunctionReference extends Lambda<Object> {
    public final Class owner;
    public final String name;
    public final String signature;

    public FunctionReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity);
        this.owner = owner;
        this.name = name;
        this.signature = signature;
    }

    @Override
    public String toString() {
        return "function " + this.name;
    }
}
