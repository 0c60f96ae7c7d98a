package app.tv;

import com.bumptech.glide.manager.ConnectivityMonitorFactory;

/** GlideBuilder's connectivity monitor factory under a local name. */
public final class Scheduler {
    public final ConnectivityMonitorFactory factory;

    public Scheduler(ConnectivityMonitorFactory factory) {
        this.factory = factory;
    }
}
