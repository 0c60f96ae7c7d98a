/*
 * Holds a double-checked lazy value. A volatile read serves every call after the first, and only a
 * caller that still finds UNSET while holding the monitor runs the initializer.
 */
package app.tv;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

/**
 * A value computed once, on the first getValue(), under a lock (Kotlin's synchronized lazy) from an
 * initializer that is a Callback, an ActionCallback (ExecutorConfig) or a Kotlin Function0.
 */
public final class CachedExecutor implements Lazy<Object> {
    /**
     * A private sentinel lets a computed null still count as initialized.
     */
    private static final Object UNSET = new Object();

    private Object initializer;
    private volatile Object value = UNSET;

    public CachedExecutor(Object initializer) {
        this.initializer = initializer;
    }

    @Override
    public Object getValue() {
        Object current = this.value;
        if (current != UNSET) {
            return current;
        }
        synchronized (this) {
            // This is checked again because another thread may have stored the value between the
            // unlocked read and taking the lock.
            if (this.value == UNSET) {
                Object init = this.initializer;
                Object computed;
                if (init instanceof ActionCallback) {
                    computed = ((ActionCallback) init).invoke();
                } else if (init instanceof Callback) {
                    computed = ((Callback) init).invoke();
                } else {
                    // Any initializer that is neither an ActionCallback nor a Callback is cast to
                    // Function0.
                    computed = ((Function0<?>) init).invoke();
                }
                this.value = computed;
                // If the initializer throws, value stays UNSET and a later call tries again.
                // Otherwise the reference is dropped so anything it captured can be collected.
                this.initializer = null;
            }
            return this.value;
        }
    }

    @Override
    public boolean isInitialized() {
        return this.value != UNSET;
    }

    @Override
    public String toString() {
        return isInitialized() ? String.valueOf(this.value) : "Lazy value not initialized yet.";
    }
}
