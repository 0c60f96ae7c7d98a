package app;

import android.util.Log;

/**
 * What an image-loading worker does with a throwable its task let through, by kind: 0 ignores it,
 * 1 logs it (tag "GlideExecutor"), 2 rethrows it.
 */
public final class ThreadErrorHandler {
    public final int kind;

    public ThreadErrorHandler(int kind) {
        this.kind = kind;
    }

    public final void handle(Throwable t) {
        switch (this.kind) {
            case 0:
                return;
            case 2:
                if (t != null) {
                    throw new RuntimeException("Request threw uncaught throwable", t);
                }
                return;
            default:
                if (t != null && Log.isLoggable("GlideExecutor", Log.ERROR)) {
                    Log.e("GlideExecutor", "Request threw uncaught throwable", t);
                }
        }
    }
}
