package app.tv;

/** A one-argument action returning a value (the shape of Kotlin's Function1). */
public interface Action {
    Object invoke(Object arg);
}
