package app.tv;

import android.app.Activity;

/** What ManagerRetriever tells about each activity it serves a request manager for (Glide's frame waiter). */
public interface LifecycleMonitor {
    void register(Activity activity);
}
