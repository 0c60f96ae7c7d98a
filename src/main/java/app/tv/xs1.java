package app.tv;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

/**
 * A value computed once, on the first getValue() call, under a lock (Kotlin's synchronized lazy).
 * The initializer is a Callback or a Kotlin Function0.
 */
public final class xs1 implements Lazy<Object> {
    private static final Object UNSET = new Object();

    private Object initializer;
    private volatile Object value = UNSET;

    public xs1(Object initializer) {
        this.initializer = initializer;
    }

    @Override
    public Object getValue() {
        Object current = value;
        if (current != UNSET) {
            return current;
        }
        synchronized (this) {
            if (value == UNSET) {
                Object init = initializer;
                value = init instanceof Callback ? ((Callback) init).invoke() : ((Function0<?>) init).invoke();
                initializer = null;
            }
            return value;
        }
    }

    @Override
    public boolean isInitialized() {
        return value != UNSET;
    }
}
