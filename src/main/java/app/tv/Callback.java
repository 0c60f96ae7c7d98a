package app.tv;

/** A no-argument callback returning a value (the shape of Kotlin's Function0); yd0 is its short name. */
public interface Callback extends yd0 {
    @Override
    Object invoke();
}
