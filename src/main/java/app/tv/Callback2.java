package app.tv;

/** A one-argument callback returning a value (the shape of Kotlin's Function1). */
public interface Callback2 {
    Object invoke(Object arg);
}
