/*
 * Wraps Handler.createAsync so callers get a Handler on a given Looper whose messages are
 * asynchronous and not held by sync barriers.
 */
package app.tv;

import android.os.Handler;
import android.os.Looper;

public abstract class HandlerFactory2 {

    public static Handler createAsyncHandler(Looper looper) {
        return Handler.createAsync(looper);
    }
}
