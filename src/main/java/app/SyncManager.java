package app;

import android.content.Context;
import android.os.Handler;

import app.tv.ProfileSyncManager;

import java.util.concurrent.Executor;

/**
 * The background profile sync as MyApp reaches it; hands on to app.tv.ProfileSyncManager. Work run
 * through executor sees the context set here.
 */
public final class SyncManager {
    public static final SyncManager INSTANCE = new SyncManager();

    /** The application context for the sync; passed to ProfileSyncManager before each task runs. */
    public static volatile Context context;

    public static final Handler mainHandler = ProfileSyncManager.INSTANCE.getMainHandler();

    public static final Executor executor = new Executor() {
        @Override
        public void execute(final Runnable command) {
            ProfileSyncManager.INSTANCE.getSyncExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (ProfileSyncManager.INSTANCE.getAppContext() == null && context != null) {
                        ProfileSyncManager.INSTANCE.setAppContext(context);
                    }
                    command.run();
                }
            });
        }
    };

    private SyncManager() {
    }
}
