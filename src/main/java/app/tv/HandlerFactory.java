package app.tv;

import android.os.Handler;
import android.os.Looper;

/**
 * Shared factory that wraps a new Handler on the given looper.
 */
public final class HandlerFactory {

    public static final HandlerFactory instance = new HandlerFactory();

    /** The system clock (ConditionVariable's default): the same shared instance. */
    public static final HandlerFactory DEFAULT = instance;

    public final MessagePoster createHandler(Looper looper, Handler.Callback callback) {
        return new MessagePoster(new Handler(looper, callback));
    }
}
