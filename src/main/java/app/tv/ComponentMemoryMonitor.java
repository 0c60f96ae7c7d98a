/*
 * Links an image loader to system memory callbacks and network state while holding the loader only
 * weakly. register() builds a network observer once and caches its online flag. It uses the
 * connectivity-based observer when the loader enables it, a ConnectivityManager exists and
 * ACCESS_NETWORK_STATE is granted; otherwise it uses OriginalNetworkObserver. Each callback first
 * looks up the loader, and once the loader has been collected it calls unregister(), which shuts
 * down the callbacks, the observer and the weak reference. Every entry point is synchronized on
 * the instance, so these state changes never interleave.
 */
package app.tv;

import kotlin.Unit;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import androidx.core.content.ContextCompat;
import coil.RealImageLoader;
import coil.memory.MemoryCache;

import java.lang.ref.WeakReference;

public final class ComponentMemoryMonitor implements ComponentCallbacks2 {
    public Context appContext;
    public boolean isOnline;
    public boolean isShutdown;
    public NetworkObserver monitor;
    /**
     * Weak so this monitor does not keep the loader alive; a null get() means the loader is gone
     * and leads to shutdown.
     */
    public final WeakReference<RealImageLoader> ownerRef;

    public ComponentMemoryMonitor(RealImageLoader requestParams) {
        this.ownerRef = new WeakReference<>(requestParams);
        // Treated as online until an observer reports otherwise.
        this.isOnline = true;
    }

    public final synchronized void register() {
        RealImageLoader ownerReference = this.ownerRef.get();
        Unit unit = null;
        if (ownerReference != null) {
            NetworkObserver originalNetworkObserver;
            // Only the first call with a live loader builds an observer; later calls leave it
            // unchanged.
            if (this.monitor == null) {
                if (ownerReference.getOptions().getNetworkObserverEnabled()) {
                    Context context = ownerReference.getContext();
                    ConnectivityManager connectivityManager = context.getSystemService(ConnectivityManager.class);
                    // 0 is PackageManager.PERMISSION_GRANTED; without the service or the grant the
                    // plain observer is used.
                    if (connectivityManager != null && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_NETWORK_STATE") == 0) {
                        // If the connectivity observer cannot be built, registration falls back to
                        // the plain observer instead of failing.
                        try {
                            originalNetworkObserver = new ChildViewRemover(connectivityManager, this);
                        } catch (Exception unused) {
                            originalNetworkObserver = new OriginalNetworkObserver();
                        }
                    } else {
                        originalNetworkObserver = new OriginalNetworkObserver();
                    }
                } else {
                    originalNetworkObserver = new OriginalNetworkObserver();
                }
                this.monitor = originalNetworkObserver;
                // The online flag is copied from the observer when it is first built.
                this.isOnline = originalNetworkObserver.isOnline();
            }
            unit = Unit.INSTANCE;
        }
        // unit stays null only when the loader has been collected.
        if (unit == null) {
            unregister();
        }
    }

    public final synchronized void unregister() {
        // Makes teardown run once, because every callback may call this after the loader is gone.
        if (this.isShutdown) {
            return;
        }
        this.isShutdown = true;
        Context context = this.appContext;
        if (context != null) {
            context.unregisterComponentCallbacks(this);
        }
        NetworkObserver networkObserver = this.monitor;
        if (networkObserver != null) {
            networkObserver.shutdown();
        }
        // Drops the loader reference so later callbacks see null and return through unregister()
        // at once.
        this.ownerRef.clear();
    }

    @Override
    public final synchronized void onConfigurationChanged(Configuration configuration) {
        Unit unit;
        if (this.ownerRef.get() != null) {
            unit = Unit.INSTANCE;
        } else {
            unit = null;
        }
        if (unit == null) {
            unregister();
        }
    }

    @Override
    public final synchronized void onLowMemory() {
        // 80 is ComponentCallbacks2.TRIM_MEMORY_COMPLETE, so low memory is handled as the
        // strongest trim level.
        onTrimMemory(80);
    }

    @Override
    public final synchronized void onTrimMemory(int level) {
        Unit unit;
        RealImageLoader ownerReference = this.ownerRef.get();
        if (ownerReference != null) {
            MemoryCache realMemoryCache = ownerReference.getMemoryCache();
            if (realMemoryCache != null) {
                // The loader's memory cache may be absent, in which case the trim is skipped but
                // the monitor stays registered.
                realMemoryCache.trimMemory(level);
            }
            unit = Unit.INSTANCE;
        } else {
            unit = null;
        }
        if (unit == null) {
            unregister();
        }
    }
}
