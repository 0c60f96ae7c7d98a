package app.tv;

/** A mutable boolean shared with lambdas (Kotlin's Ref.BooleanRef). */
public final class BoolRef {
    public boolean value;
}
