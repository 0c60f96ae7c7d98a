package app.tv;

/**
 * A one-argument action returning a value (the shape of Kotlin's Function1). It is a Callback2,
 * the other local name of that shape, so an Action fits where a Callback2 is expected.
 */
public interface Action extends Callback2 {
    @Override
    Object invoke(Object arg);
}
