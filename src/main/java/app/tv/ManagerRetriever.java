/*
 * Hands out image request managers for a Context. On the main thread, a HostActivity gets a
 * manager tied to its fragment manager and lifecycle, and other wrappers are unwrapped to their
 * base context and tried again. Off the main thread, for an Application, or when nothing else
 * matches, every caller shares one application-wide manager. That shared manager is created lazily
 * under a lock.
 */
package app.tv;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public final class ManagerRetriever implements Handler.Callback {
    public static final ManagerBuilder poolFactory = new ManagerBuilder();
    public volatile RequestManager cachedManager;
    public final ManagerFactory requestTracker;
    public final LifecycleMonitor lifecycleMonitor;

    public ManagerRetriever() {
        ManagerFactory animator2 = new ManagerFactory(poolFactory);
        this.requestTracker = animator2;
        // The lifecycle monitor type is chosen once, from two feature flags.
        this.lifecycleMonitor = (FeatureFlags.frameworkSupported && FeatureFlags.enabled) ? new FrameworkLifecycleMonitor() : new Base64Encoder();
    }

    /**
     * Follows getBaseContext through wrapper layers until an Activity appears, and returns null
     * when the chain ends without one.
     */
    public static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public final RequestManager getManager(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("You cannot start a load on a null Context");
        }
        char[] alphabet = null;
        if ((Looper.myLooper() == Looper.getMainLooper()) && !(context instanceof Application)) {
            if (context instanceof HostActivity) {
                HostActivity hostActivity = (HostActivity) context;
                if (!(Looper.myLooper() == Looper.getMainLooper())) {
                    return getManager(hostActivity.getApplicationContext());
                }
                if (hostActivity.isDestroyed()) {
                    throw new IllegalArgumentException("You cannot start a load for a destroyed activity");
                }
                this.lifecycleMonitor.register(hostActivity);
                Activity activity = findActivity(hostActivity);
                // isVisible is true when no Activity is found or when the one found is not
                // finishing.
                boolean isVisible = activity == null || !activity.isFinishing();
                return this.requestTracker.create(hostActivity, Glide.get(hostActivity.getApplicationContext()), hostActivity.getSupportFragmentManager(), hostActivity.getLifecycle(), isVisible);
            }
            // A wrapper whose base context has an application context is unwrapped and retried.
            // For example, a wrapper around a HostActivity reaches the branch above on the second
            // call.
            if ((context instanceof ContextWrapper) && ((ContextWrapper) context).getBaseContext().getApplicationContext() != null) {
                return getManager(((ContextWrapper) context).getBaseContext());
            }
        }
        // Double-checked locking: the volatile field lets the first check skip the lock once the
        // manager exists. The second check inside the lock stops two threads from both building
        // one.
        if (this.cachedManager == null) {
            synchronized (this) {
                if (this.cachedManager == null) {
                    Glide glide = Glide.get(context.getApplicationContext());
                    AppLifecycle optionDialogs = new AppLifecycle();
                    EmptyTreeNode base64Encoder = new EmptyTreeNode();
                    Context applicationContext = context.getApplicationContext();
                    this.cachedManager = new RequestManager(glide, optionDialogs, base64Encoder, applicationContext);
                }
            }
        }
        return this.cachedManager;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        // No message is handled here; returning false lets the Handler process the message itself.
        return false;
    }
}
