/*
 * Routes a three-argument cancellation callback to one of four CancellationHandlers methods. kind
 * chooses the method, and the stored target is cast to the type that method expects, so a
 * mismatched target fails with ClassCastException.
 */
package app.tv;

import kotlin.Unit;

import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.selects.SelectInstance;
import kotlinx.coroutines.sync.MutexImpl;
import kotlinx.coroutines.sync.Semaphore;

public final class DispatchFunction3 implements ThreeArgFunction {
    /**
     * 0 selects the channel receive handler, 1 the Callback2 handler, 2 the mutex lock handler,
     * and any other value the semaphore acquire handler.
     */
    public final int kind;
    public final Object target;

    public DispatchFunction3(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        // Each case uses only some arguments: kind 0 passes first and third, 1 passes first as a
        // Throwable, 2 passes second, and the default passes none.
        switch (this.kind) {
            case 0:
                return CancellationHandlers.onReceiveCancelled((BufferedChannel) this.target, (SelectInstance) first, third);
            case 1:
                return CancellationHandlers.onCancelled((Callback2) this.target, (Throwable) first);
            case 2:
                return CancellationHandlers.onLockCancelled((MutexImpl) this.target, second);
            default:
                return CancellationHandlers.onAcquireCancelled((Semaphore) this.target);
        }
    }
}
