package app.tv;

/** A no-argument callback returning a value (the shape of Kotlin's Function0). */
public interface Callback {
    Object invoke();
}
