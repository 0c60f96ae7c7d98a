package app.tv;

import java.util.concurrent.CompletionException;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.internal.SafeCollector;
import kotlinx.coroutines.flow.internal.SafeCollector_commonKt;

/**
 * The two coroutine callbacks ProxyFunction2 stands for, written on kotlinx's public API: a future's
 * outcome handed to a CompletableDeferred, and one step of a flow collector's context check.
 */
public final class CoroutineBridges {
    private CoroutineBridges() {
    }

    /** Completes the deferred with the future's value, or with the failure (unwrapped from CompletionException). */
    public static Object completeDeferred(CompletableDeferred deferred, Object value, Throwable exception) {
        if (exception == null) {
            deferred.complete(value);
        } else {
            Throwable cause = exception instanceof CompletionException && exception.getCause() != null ? exception.getCause() : exception;
            deferred.completeExceptionally(cause);
        }
        return Unit.INSTANCE;
    }

    /**
     * Counts an element of the emission context that matches the collector's context; a differing
     * element gives Integer.MIN_VALUE, and a job that is not a child of the collector's job fails.
     */
    public static Object checkContextElement(SafeCollector collector, Integer count, CoroutineContext.Element element) {
        CoroutineContext.Key key = element.getKey();
        CoroutineContext.Element collectElement = collector.collectContext.get(key);
        if (key != Job.Key) {
            return element != collectElement ? Integer.MIN_VALUE : count + 1;
        }
        Job collectJob = (Job) collectElement;
        Job emissionParentJob = SafeCollector_commonKt.transitiveCoroutineParent((Job) element, collectJob);
        if (emissionParentJob != collectJob) {
            throw new IllegalStateException("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n"
                    + "\t\tChild of " + emissionParentJob + ", expected child of " + collectJob + ".\n"
                    + "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n"
                    + "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'");
        }
        return collectJob == null ? count : count + 1;
    }
}
