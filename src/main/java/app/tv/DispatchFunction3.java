package app.tv;

import kotlin.Unit;

import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.selects.SelectInstance;
import kotlinx.coroutines.sync.MutexImpl;
import kotlinx.coroutines.sync.SemaphoreAndMutexImpl;

/**
 * One class serving four three-argument callbacks, chosen by kind. Any kind other than 0, 1 or 2
 * takes the semaphore branch. The target must have the type its kind casts to, or a
 * ClassCastException follows.
 */
public final class DispatchFunction3 implements ThreeArgFunction {
    public final int kind;
    public final Object target;

    public DispatchFunction3(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        switch (this.kind) {
            case 0:
                return BufferedChannel.b((BufferedChannel) this.target, (SelectInstance) first, second, third);
            case 1:
                return CancellableContinuationImpl.a((Callback2) this.target, (Throwable) first, second, (ScopedContext) third);
            case 2:
                return MutexImpl.c((MutexImpl) this.target, (SelectInstance) first, second, third);
            default:
                return SemaphoreAndMutexImpl.a((SemaphoreAndMutexImpl) this.target, (Throwable) first, (Unit) second, (ScopedContext) third);
        }
    }
}
