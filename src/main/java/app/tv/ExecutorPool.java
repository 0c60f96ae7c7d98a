/*
 * Wraps an ExecutorService so the same threads can serve as a plain ExecutorService and, through
 * toGlideExecutor, as the GlideExecutor handed to Glide. Every ExecutorService method forwards
 * unchanged to delegate, so submitting, shutting down and waiting all act on the wrapped pool.
 * defaultThreadCount is shared static state that other code reads and writes; no code in this
 * class sets it.
 */
package app.tv;

import com.bumptech.glide.load.engine.executor.GlideExecutor;

import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** An image-loading thread pool: an ExecutorService handing every call on to the pool it wraps. */
public final class ExecutorPool implements ExecutorService {
    /** Thread count for pools sized by the device (0 until computed, at most 4). */
    public static volatile int defaultThreadCount;

    /**
     * This is the pool that receives all work and lifecycle calls; the wrapper owns no threads of
     * its own.
     */
    public final ExecutorService delegate;

    public ExecutorPool(ExecutorService delegate) {
        this.delegate = delegate;
    }

    /** The same pool as Glide's executor type, for GlideBuilder. */
    public final GlideExecutor toGlideExecutor() {
        try {
            // The constructor is reached by reflection and made accessible, so Java access checks
            // do not stop the call.
            Constructor<GlideExecutor> constructor = GlideExecutor.class.getDeclaredConstructor(ExecutorService.class);
            constructor.setAccessible(true);
            // The GlideExecutor built here wraps the same delegate, so Glide's work runs on the
            // threads of this pool.
            return constructor.newInstance(this.delegate);
        } catch (Exception e) {
            // Glide's own source pool when its wrapping constructor is out of reach.
            return GlideExecutor.newSourceExecutor();
        }
    }

    /**
     * Each override passes its arguments and result straight through, including any exception the
     * delegate throws.
     */
    @Override public void execute(Runnable command) { delegate.execute(command); }
    @Override public void shutdown() { delegate.shutdown(); }
    @Override public List<Runnable> shutdownNow() { return delegate.shutdownNow(); }
    @Override public boolean isShutdown() { return delegate.isShutdown(); }
    @Override public boolean isTerminated() { return delegate.isTerminated(); }
    @Override public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException { return delegate.awaitTermination(timeout, unit); }
    @Override public <T> Future<T> submit(Callable<T> task) { return delegate.submit(task); }
    @Override public <T> Future<T> submit(Runnable task, T result) { return delegate.submit(task, result); }
    @Override public Future<?> submit(Runnable task) { return delegate.submit(task); }
    @Override public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException { return delegate.invokeAll(tasks); }
    @Override public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException { return delegate.invokeAll(tasks, timeout, unit); }
    @Override public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws InterruptedException, ExecutionException { return delegate.invokeAny(tasks); }
    @Override public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException { return delegate.invokeAny(tasks, timeout, unit); }
}
