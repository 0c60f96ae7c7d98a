package app.tv;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.channels.BufferedChannelKt;
import kotlinx.coroutines.internal.OnUndeliveredElementKt;
import kotlinx.coroutines.selects.SelectInstance;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.Semaphore;

/** The cancellation callbacks of kotlinx.coroutines' channels, mutexes and semaphores (private lambdas there), through their public members. */
public final class CancellationHandlers {
    private CancellationHandlers() {
    }

    /** A channel receive by a select clause: on cancellation the received element goes to the channel's onUndeliveredElement. */
    public static Function3<Throwable, Object, CoroutineContext, Unit> onReceiveCancelled(BufferedChannel channel, SelectInstance select, Object element) {
        return (cause, value, context) -> {
            if (element != BufferedChannelKt.getCHANNEL_CLOSED() && channel.onUndeliveredElement != null) {
                OnUndeliveredElementKt.callUndeliveredElement(channel.onUndeliveredElement, element, select.getContext());
            }
            return Unit.INSTANCE;
        };
    }

    /** A one-argument cancellation handler called with the cause only. */
    public static Unit onCancelled(Callback2 onCancellation, Throwable cause) {
        onCancellation.invoke(cause);
        return Unit.INSTANCE;
    }

    /** A mutex locked by a select clause: on cancellation the lock of owner is released. */
    public static Function3<Throwable, Object, CoroutineContext, Unit> onLockCancelled(Mutex mutex, Object owner) {
        return (cause, value, context) -> {
            mutex.unlock(owner);
            return Unit.INSTANCE;
        };
    }

    /** A semaphore permit acquired and then cancelled: the permit is given back. */
    public static Unit onAcquireCancelled(Semaphore semaphore) {
        semaphore.release();
        return Unit.INSTANCE;
    }
}
