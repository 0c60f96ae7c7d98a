package app.tv;
import kotlin.jvm.functions.Function1;

/** A one-argument callback returning a value (the shape of Kotlin's Function1); it extends Function1 itself. */
public interface Callback2 extends Function1<Object, Object>, ParamCallback {
    @Override
    Object invoke(Object arg);

    @Override
    default Object call(Object arg) {
        return invoke(arg);
    }
}
