package app.tv;

/** A mutable value shared with lambdas and posted callbacks (Kotlin's Ref.ObjectRef). */
public final class ObjectRef {
    public Object value;
}
