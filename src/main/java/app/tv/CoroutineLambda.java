/*
 * Base for two-argument suspending lambdas built on RestrictedCoroutine. getArity reports a fixed
 * 2, and toString gives a rendered lambda description when there is no completion, otherwise the
 * inherited text.
 */
package app.tv;
import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.Intrinsics;

public abstract class CoroutineLambda extends RestrictedCoroutine implements ArityFunction {
    private final int arity;

    public CoroutineLambda(Continuation continuation) {
        super(continuation);
        this.arity = 2;
    }

    @Override
    public int getArity() {
        return this.arity;
    }

    @Override
    public String toString() {
        if (getCompletion() == null) {
            String transformLambdaToString = kotlin.jvm.internal.Reflection.renderLambdaToString(this);
            Intrinsics.checkNotNullExpressionValue(transformLambdaToString, "renderLambdaToString(...)");
            return transformLambdaToString;
        }
        return super.toString();
    }
}
