package app.tv;

import android.os.Handler;

import java.util.Set;

/**
 * ProfileSyncManager's screen tracking as ActivityWatcher reaches it: the name of the resumed screen
 * (empty while none) and the player screens during which received changes wait.
 */
public class ScreenSyncManager {
    public static final ScreenSyncManager INSTANCE = new ScreenSyncManager();

    /** Simple class name of the resumed activity; ProfileSyncManager.currentScreen reads this. */
    public static volatile String currentScreen = "";

    public static final Set<String> livePlayerNames = ProfileSyncManager.INSTANCE.getLivePlayerNames();

    public static final Handler mainHandler = ProfileSyncManager.INSTANCE.getMainHandler();

    ScreenSyncManager() {
    }
}
