/*
 * Observes the androidx Lifecycle from construction and fans each start, stop and destroy event
 * out to the Glide listeners it holds. A listener added later is told the current state at once,
 * so it does not wait for the next transition. After destroy it stops observing.
 */
package app.tv;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;

import java.util.HashSet;
import java.util.Set;

// Glide Lifecycle that follows an androidx Lifecycle: start, stop and destroy reach the listeners.
public final class LifecycleBridge implements Lifecycle, DefaultLifecycleObserver {
    /**
     * Because this is a HashSet, a listener added twice is held once and notified once per event,
     * in no fixed order.
     */
    private final Set<LifecycleListener> listeners = new HashSet<>();
    private final androidx.lifecycle.Lifecycle lifecycle;

    public LifecycleBridge(androidx.lifecycle.Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        lifecycle.addObserver(this);
    }

    @Override
    public void addListener(@NonNull LifecycleListener listener) {
        listeners.add(listener);
        androidx.lifecycle.Lifecycle.State state = lifecycle.getCurrentState();
        // DESTROYED maps to onDestroy, and STARTED or RESUMED map to onStart. The earlier states,
        // INITIALIZED and CREATED, map to onStop.
        if (state == androidx.lifecycle.Lifecycle.State.DESTROYED) {
            listener.onDestroy();
        } else if (state.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) {
            listener.onStart();
        } else {
            listener.onStop();
        }
    }

    @Override
    public void removeListener(@NonNull LifecycleListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        // Looping over a copy lets a listener add or remove listeners from inside its callback
        // without a ConcurrentModificationException.
        for (LifecycleListener l : new HashSet<>(listeners)) l.onStart();
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        for (LifecycleListener l : new HashSet<>(listeners)) l.onStop();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        for (LifecycleListener l : new HashSet<>(listeners)) l.onDestroy();
        // The observer is removed only after every listener has heard onDestroy, so no later
        // lifecycle events reach this bridge.
        owner.getLifecycle().removeObserver(this);
    }
}
