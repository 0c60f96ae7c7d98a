package app.tv;

/**
 * A player message waiting for delivery (media3's PlayerMessage role): its target handles type and
 * payload, then the sender is told it was processed.
 */
public final class PendingMessage {
    /** Receives a delivered message. */
    public interface Target {
        void handleMessage(int type, Object payload) throws RendererException;
    }

    public final Target target;
    public final int type;
    public final Object payload;
    private boolean delivered;
    private boolean processed;

    public PendingMessage(Target target, int type, Object payload) {
        this.target = target;
        this.type = type;
        this.payload = payload;
    }

    /** Records the outcome and wakes any thread waiting for it. */
    public final synchronized void markProcessed(boolean delivered) {
        this.delivered |= delivered;
        this.processed = true;
        notifyAll();
    }
}
