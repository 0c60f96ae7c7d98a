/*
 * Carries a payload and position to the player when run. source's target must be a PlayerState,
 * through which it reaches the player core. A MessageEvent is dispatched to the tracker under code
 * 26 for the current snapshot. Only when payload is the core's currentTarget is event 26 also
 * queued on the listeners.
 */
package app.tv;

public final class PlayerTaskRunnable implements Runnable {
    public final ExceptionHandler source;
    public final long positionUs;
    public final Object payload;

    public PlayerTaskRunnable(ExceptionHandler source, Object payload, long positionUs) {
        this.source = source;
        this.payload = payload;
        this.positionUs = positionUs;
    }

    @Override
    public final void run() {
        Object listener = this.source.target;
        String defaultString = AppConstants.DEFAULT_STRING;

        ExoPlayerCore exoPlayerCore = ((PlayerState) listener).player;
        PlayerTracker playerTracker = exoPlayerCore.tracker;
        PlaybackSnapshot playbackSnapshot = playerTracker.currentSnapshot();
        playerTracker.dispatch(playbackSnapshot, 26, new MessageEvent(playbackSnapshot, this.payload, this.positionUs));

        if (exoPlayerCore.currentTarget == this.payload) {
            exoPlayerCore.listeners.queueEvent(26, new InsetsListener(7));
        }
    }
}
