package app.tv;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/** Kotlin's Continuation under its short name; of() lets a plain kotlinx continuation pass where an ot is asked. */
public interface ot extends Continuation<Object> {

    /** The continuation itself when it is already an ot (or null), else an ot handing on to it. */
    static ot of(Object continuation) {
        if (continuation == null || continuation instanceof ot) {
            return (ot) continuation;
        }
        @SuppressWarnings("unchecked")
        Continuation<Object> plain = (Continuation<Object>) continuation;
        return new Adapter(plain);
    }

    /** Hands context and resumption on to the wrapped continuation. */
    final class Adapter implements ot {
        private final Continuation<Object> delegate;

        Adapter(Continuation<Object> delegate) {
            this.delegate = delegate;
        }

        @Override
        public CoroutineContext getContext() {
            return delegate.getContext();
        }

        @Override
        public void resumeWith(Object result) {
            delegate.resumeWith(result);
        }

        @Override
        public String toString() {
            return delegate.toString();
        }
    }
}
