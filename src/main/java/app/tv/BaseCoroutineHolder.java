package app.tv;

// Binary int operation with a span size, as ModuloOperation implements it.
public abstract class BaseCoroutineHolder {
    public abstract int compute(int a, int b);

    public abstract int span(int range);
}
