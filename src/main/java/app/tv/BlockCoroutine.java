/*
 * Runs a stored one-argument block as a restricted coroutine through a two-step state machine kept
 * in label. The first call invokes the block with this coroutine as its continuation. A resumed
 * second call rethrows any failure in the result, or else returns it. Any later call throws
 * IllegalStateException.
 */
package app.tv;

import kotlin.coroutines.Continuation;

public final class BlockCoroutine extends RestrictedCoroutine {
    public final Callback2 block;
    public int label;

    public BlockCoroutine(Callback2 blockFn, Continuation continuation) {
        super(continuation);
        this.block = blockFn;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.label;
        if (i == 0) {
            this.label = 1;
            ResultUtils.throwOnFailure(obj);
            Callback2 callback2 = this.block;
            kotlin.jvm.internal.TypeIntrinsics.beforeCheckcastToFunctionOfArity(callback2, 1);
            return callback2.invoke(this);
        }
        if (i != 1) {
            throw new IllegalStateException("This coroutine had already completed");
        }
        this.label = 2;
        ResultUtils.throwOnFailure(obj);
        return obj;
    }
}
