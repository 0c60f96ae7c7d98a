package app.tv;

import android.os.Message;

/**
 * A handler message taken from MessagePoster's pool: sendToTarget sends it, then clears it and
 * puts it back in the pool (at most 50 kept).
 */
public final class PooledMessage {
    public Message message;

    public final void sendToTarget() {
        Message toSend = this.message;
        toSend.getClass();
        toSend.sendToTarget();
        recycle();
    }

    public final void recycle() {
        this.message = null;
        java.util.ArrayList pool = MessagePoster.pool;
        synchronized (pool) {
            if (pool.size() < 50) {
                pool.add(this);
            }
        }
    }
}
