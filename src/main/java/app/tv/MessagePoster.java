/*
 * Wraps a Handler and keeps one static pool of PooledMessage holders shared by every instance,
 * guarded by locking on the pool list. obtain reuses the most recently pooled holder or makes a
 * new one, and obtainMessage fills it with a Message from the wrapped handler.
 */
package app.tv;

import android.os.Handler;

import java.util.ArrayList;

public final class MessagePoster {
    public static final ArrayList pool = new ArrayList(50);
    public final Handler handler;

    public MessagePoster(Handler handler) {
        this.handler = handler;
    }

    public static PooledMessage obtain() {
        PooledMessage pooledMessage;
        ArrayList arrayList = pool;
        synchronized (arrayList) {
            // Takes from the end of the list, so removal does not shift other entries; an empty
            // pool creates a fresh holder.
            pooledMessage = arrayList.isEmpty() ? new PooledMessage() : (PooledMessage) arrayList.remove(arrayList.size() - 1);
        }
        return pooledMessage;
    }

    public final PooledMessage obtainMessage(int i, Object obj) {
        PooledMessage obtain = obtain();
        obtain.message = this.handler.obtainMessage(i, obj);
        return obtain;
    }

    public final boolean post(Runnable runnable) {
        return this.handler.post(runnable);
    }

    public final void removeMessages(int i) {
        // A what code of 0 is rejected before any messages are removed.
        Checks.checkArgument(i != 0);
        this.handler.removeMessages(i);
    }

    public final boolean sendEmptyMessage(int i) {
        return this.handler.sendEmptyMessage(i);
    }
}
