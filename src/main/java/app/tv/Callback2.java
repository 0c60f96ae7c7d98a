package app.tv;

/** A one-argument callback returning a value (the shape of Kotlin's Function1); zd0 is its short name. */
public interface Callback2 extends zd0, ParamCallback {
    @Override
    Object invoke(Object arg);

    @Override
    default Object call(Object arg) {
        return invoke(arg);
    }
}
