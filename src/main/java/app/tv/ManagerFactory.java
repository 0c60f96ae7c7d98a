/*
 * Hands out one Glide RequestManager per androidx Lifecycle. create looks the lifecycle up in
 * managers, and on a miss builds a manager over a LifecycleBridge with an empty tree node and
 * caches it. It also registers a destroy listener that drops that entry, so a later create for the
 * same lifecycle builds a new manager.
 */
package app.tv;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.HashMap;
import java.util.Map;

// One Glide RequestManager per activity lifecycle, dropped when that lifecycle is destroyed.
public final class ManagerFactory {
    private final ManagerBuilder builder;
    private final Map<Lifecycle, RequestManager> managers = new HashMap<>();

    public ManagerFactory(ManagerBuilder builder) {
        this.builder = builder;
    }

    public RequestManager create(Context context, Glide glide, FragmentManager fragmentManager, Lifecycle lifecycle, boolean isVisible) {
        // On a hit the stored manager is returned as it is, and the context and isVisible of the
        // later call are ignored.
        RequestManager manager = managers.get(lifecycle);
        if (manager != null) {
            return manager;
        }
        LifecycleBridge glideLifecycle = new LifecycleBridge(lifecycle);
        manager = builder.build(glide, glideLifecycle, new EmptyTreeNode(), context);
        managers.put(lifecycle, manager);
        glideLifecycle.addListener(new com.bumptech.glide.manager.LifecycleListener() {
            @Override public void onStart() { }
            @Override public void onStop() { }
            @Override public void onDestroy() { managers.remove(lifecycle); }
        });
        // Only a newly built manager is started here, and only when the caller reports it visible.
        if (isVisible) {
            manager.onStart();
        }
        return manager;
    }
}
