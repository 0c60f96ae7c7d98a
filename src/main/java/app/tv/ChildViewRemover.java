/*
 * Keeps monitor.isOnline in step with the device's connectivity. The constructor registers the
 * object as the default-network callback at once, and onAvailable and onLost then recompute the
 * flag. shutdown unregisters the callback and must be called once the watcher is no longer needed.
 */
package app.tv;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/** Watches the connectivity service and keeps the monitor's isOnline up to date. */
public final class ChildViewRemover extends ConnectivityManager.NetworkCallback implements NetworkObserver {
    public final ConnectivityManager connectivityManager;
    public final ComponentMemoryMonitor monitor;

    public ChildViewRemover(ConnectivityManager connectivityManager, ComponentMemoryMonitor monitor) {
        this.connectivityManager = connectivityManager;
        this.monitor = monitor;
        connectivityManager.registerDefaultNetworkCallback(this);
    }

    @Override
    public boolean isOnline() {
        // Every known network is checked, not only the one that changed, so losing one network
        // while another still offers internet leaves the flag true.
        for (Network network : this.connectivityManager.getAllNetworks()) {
            NetworkCapabilities capabilities = this.connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAvailable(Network network) {
        this.monitor.isOnline = isOnline();
    }

    @Override
    public void onLost(Network network) {
        this.monitor.isOnline = isOnline();
    }

    @Override
    public void shutdown() {
        this.connectivityManager.unregisterNetworkCallback(this);
    }
}
