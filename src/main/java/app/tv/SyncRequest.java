package app.tv;

import app.SyncManager;

/**
 * Queues one sync cycle (DeferredAction kind 6) on the sync executor unless one is already queued
 * or running; without force, a cycle that ended less than 5 minutes ago is enough.
 */
public final class SyncRequest implements Runnable {
    public static final long MIN_INTERVAL_MS = 5 * 60_000L;

    public final boolean force;

    public SyncRequest(boolean force) {
        this.force = force;
    }

    @Override
    public final void run() {
        if (!force && System.currentTimeMillis() - MineTask.lastClientRefresh < MIN_INTERVAL_MS) {
            return;
        }
        if (!MineTask.polling.compareAndSet(false, true)) {
            return;
        }
        SyncManager.executor.execute(new DeferredAction(6));
    }
}
