/*
 * Wraps each runnable so that, on the new thread itself, the priority and the optional StrictMode
 * network policy are set before the work runs. Any throwable from the work goes to errorStrategy.
 * Threads are returned unstarted and are numbered from 0 by one AtomicInteger shared across calls.
 */
package app.tv;

import app.ThreadErrorHandler;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the image-loading worker threads: named "glide-{name}-thread-{n}", background priority,
 * uncaught throwables handed to the error strategy, and optionally no network access.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final ThreadErrorHandler errorStrategy;
    public final String name;
    public final boolean preventNetwork;
    private final AtomicInteger threadNum = new AtomicInteger();

    public NamedThreadFactory(ThreadErrorHandler errorStrategy, String name, boolean preventNetwork) {
        this.errorStrategy = errorStrategy;
        this.name = name;
        this.preventNetwork = preventNetwork;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        final NamedThreadFactory factory = this;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Set inside run because setThreadPriority affects the calling thread. Background
                // (10) plus more favourable (-1) gives 9, one step above plain background.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND
                        + android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
                if (factory.preventNetwork) {
                    // StrictMode thread policies are per thread, so only this worker has network
                    // use detected and punished with death.
                    android.os.StrictMode.setThreadPolicy(new android.os.StrictMode.ThreadPolicy.Builder()
                            .detectNetwork().penaltyDeath().build());
                }
                try {
                    runnable.run();
                } catch (Throwable t) {
                    // The throwable is not rethrown, so the thread ends once the strategy returns.
                    factory.errorStrategy.handle(t);
                }
            }
        }, "glide-" + name + "-thread-" + threadNum.getAndIncrement());
        return thread;
    }
}
