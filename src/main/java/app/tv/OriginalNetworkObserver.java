package app.tv;

/** The observer used when the network can't be watched: always online. */
public final class OriginalNetworkObserver implements NetworkObserver {
    @Override
    public boolean isOnline() {
        return true;
    }

    @Override
    public void shutdown() {
    }
}
