/*
 * Ties a saved-state provider to a lifecycle. attach adds this observer to the lifecycle and
 * registers the owner's delegate value with the registry under key. An ON_DESTROY event clears the
 * attached flag and removes the observer.
 */
package app.tv;

import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistry;

public final class LifecycleRegistration implements LifecycleEventObserver, AutoCloseable {

    public final String key;
    public final DelegateHolder owner;
    public boolean attached;

    public LifecycleRegistration(String key, DelegateHolder owner) {
        this.key = key;
        this.owner = owner;
    }

    public final void attach(Lifecycle lifecycle, SavedStateRegistry registry) {
        Intrinsics.checkNotNullParameter(registry, "registry");
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");

        // Only one attach is allowed at a time. The flag is cleared on ON_DESTROY, which permits a
        // later attach.
        if (attached) {
            throw new IllegalStateException("Already attached to lifecycleOwner");
        }

        attached = true;

        lifecycle.addObserver(this);

        // The delegate's value must be a SavedStateProvider, otherwise the cast throws
        // ClassCastException.
        SavedStateRegistry.SavedStateProvider provider = (SavedStateRegistry.SavedStateProvider) owner.delegate.value;

        registry.registerSavedStateProvider(key, provider);
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event lifecycleEvent) {

        // Events other than ON_DESTROY are ignored.
        if (lifecycleEvent == Lifecycle.Event.ON_DESTROY) {
            attached = false;
            lifecycleOwner.getLifecycle().removeObserver(this);

        }
    }

    @Override
    public final void close() {

    }
}
