package app.tv;

import android.app.Activity;

/**
 * Glide's do-nothing lifecycle monitor under a local name: ManagerRetriever uses it when the
 * framework first-frame waiter is not enabled, and as the application-wide manager's lifecycle.
 */
public final class Base64Encoder implements LifecycleMonitor {
    @Override
    public void register(Activity activity) {
    }
}
