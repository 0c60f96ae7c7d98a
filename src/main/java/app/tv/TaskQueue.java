/*
 * Holds a lock object, a list of pending entries and a closed flag; construction requires a
 * non-null executor.
 */
package app.tv;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class TaskQueue {
    public boolean closed;
    public final Object lock;
    public final ArrayList pending;

    public TaskQueue(Executor executor, Dispatcher dispatcher) {
        NullChecks.checkNotNullParameter("executor", executor);
        this.lock = new Object();
        this.pending = new ArrayList<>();
    }
}
