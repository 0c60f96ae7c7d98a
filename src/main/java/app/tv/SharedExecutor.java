package app.tv;

import java.util.concurrent.ExecutorService;

/** The executor shared by audio track releases: a lock, the count of pending releases, the executor. */
public final class SharedExecutor {
    public static final Object LOCK = new Object();
    public static int refCount;
    public static ExecutorService executor;

    private SharedExecutor() {
    }
}
