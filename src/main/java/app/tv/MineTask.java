package app.tv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * ProfileSyncManager as DeferredAction drives it: the state check (kind 4), the periodic request
 * (kind 5) and one sync cycle (kind 6).
 */
public final class MineTask extends ScreenSyncManager {
    public static final MineTask INSTANCE = new MineTask();

    /** True while a sync cycle is queued or running; the same flag as ProfileSyncManager.syncRunning. */
    public static final AtomicBoolean polling = ProfileSyncManager.INSTANCE.getSyncRunning();

    /** End time (ms) of the last sync cycle, failed or not. */
    public static volatile long lastClientRefresh = 0L;

    /** Home's reload of its rows, set while Home is shown; run after a sync changed the profile data. */
    public static volatile HomeAction profileCache;

    private MineTask() {
    }

    /** Asks the backend for the sync state (pack paid, one or several profiles); force skips the 6 h cache. */
    public final boolean updateClients(boolean force) {
        return ProfileSyncManager.INSTANCE.refreshState(force);
    }

    /** One pull/push cycle; does nothing while the sync is off (unpaid). */
    public final void dispatchSync() {
        ProfileSyncManager.INSTANCE.runSync();
        ProfileSyncManager.INSTANCE.setLastRunMillis(System.currentTimeMillis());
    }
}
