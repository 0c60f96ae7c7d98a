package app.tv;

/** A mutable holder of one value (e), shared between a lambda and its creator. */
public final class ze1 {
    public Object e;
}
