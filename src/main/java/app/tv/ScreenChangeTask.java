package app.tv;

/**
 * Posted by ActivityWatcher when the screen changes: leaving a live player (true) syncs at once, a
 * newly resumed screen (false) only when the last cycle is old enough. Nothing runs while no screen
 * is shown or a player is back in front.
 */
public final class ScreenChangeTask implements Runnable {
    public final boolean leftPlayer;

    public ScreenChangeTask(boolean leftPlayer) {
        this.leftPlayer = leftPlayer;
    }

    @Override
    public final void run() {
        String screen = ScreenSyncManager.currentScreen;
        if (screen.length() == 0 || ScreenSyncManager.livePlayerNames.contains(screen)) {
            return;
        }
        new SyncRequest(leftPlayer).run();
    }
}
