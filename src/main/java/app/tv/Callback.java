package app.tv;
import kotlin.jvm.functions.Function0;

/** A no-argument callback returning a value (the shape of Kotlin's Function0); it extends Function0 itself. */
public interface Callback extends Function0<Object> {
    @Override
    Object invoke();
}
