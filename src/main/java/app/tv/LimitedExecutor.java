/*
 * Executor that hands every task straight to the wrapped ExecutorService and adds no queuing or
 * limit of its own.
 */
package app.tv;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class LimitedExecutor implements Executor {

    public final Executor delegate;

    public final TaskDispatcher dispatcher;

    public LimitedExecutor(ExecutorService executorService, TaskDispatcher taskDispatcher) {
        this.delegate = executorService;
        this.dispatcher = taskDispatcher;
    }

    @Override
    public final void execute(Runnable runnable) {
        this.delegate.execute(runnable);
    }
}
