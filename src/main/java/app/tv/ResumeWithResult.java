/*
 * Coroutine step that rethrows a failed result, and otherwise returns the result it resumed with.
 */
package app.tv;

public final class ResumeWithResult extends RestrictedCoroutine {
    @Override
    public final Object invokeSuspend(Object result) {
        ResultChecks.throwOnFailure(result);
        return result;
    }

    public ResumeWithResult(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }
}
