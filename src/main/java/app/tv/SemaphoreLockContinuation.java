/*
 * Continuation frame for PermitRunner.runWithPermit: on resume it stores the result, sets the sign
 * bit of label, and re-enters runWithPermit with itself.
 */
package app.tv;

import kotlinx.coroutines.sync.Semaphore;

public final class SemaphoreLockContinuation extends contProto {
    public Object block;
    public int label;
    public final PermitRunner runner;
    public Object result;
    public Semaphore semaphore;

    public SemaphoreLockContinuation(PermitRunner runner, contProto continuation) {
        super(continuation);
        this.runner = runner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.runner.runWithPermit(this);
    }
}
