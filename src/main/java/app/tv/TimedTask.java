package app.tv;

/**
 * Subclasses implement start and stop. intervalMs is a period in milliseconds.
 */
public abstract class TimedTask extends NodeBase {
    public long intervalMs;
    public boolean isRunning;
    public int retryCount;

    public abstract void start();

    public abstract void stop();
}
