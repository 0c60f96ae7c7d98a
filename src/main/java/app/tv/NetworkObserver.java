package app.tv;

/** Tells whether the device is online, until shut down. */
public interface NetworkObserver {
    boolean isOnline();

    void shutdown();
}
