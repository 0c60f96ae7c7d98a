/*
 * Keeps saved-state bookkeeping for a SavedStateRegistryOwner: a provider map in insertion order,
 * a key queue, enabled/restored/attached flags and the restored Bundle. performAttach ties it to
 * the owner's lifecycle once.
 */
package app.tv;

import android.os.Bundle;
import androidx.arch.core.internal.SafeIterableMap;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistryOwner;

import java.util.LinkedHashMap;

public final class SavedStateRegistryController {
	public final LinkedHashMap providers;
	public final SafeIterableMap keyQueue;
	public final ActionTask restartCallback;
	public final SavedStateRegistryOwner owner;
	public boolean enabled;
	public boolean restored;
	public boolean attached;
	public Bundle restoredState;

	public SavedStateRegistryController(SavedStateRegistryOwner target, ActionTask key) {
		super();
		this.owner = target;
		this.restartCallback = key;
		this.keyQueue = new SafeIterableMap();
		this.providers = new LinkedHashMap();
		this.enabled = true;
	}

	/**
	 * Allowed once, and only while the owner is still INITIALIZED. It runs restartCallback before
	 * registering the lifecycle observer and sets attached last, so a throwing callback leaves it
	 * unattached.
	 */
	public final void performAttach() {
		LifecycleOwner lifecycleOwner = this.owner;
		if(lifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.INITIALIZED) {
			throw new IllegalStateException("Restarter must be created only during owner\'s initialization stage");
		}
		if(this.attached) {
			throw new IllegalStateException("SavedStateRegistry was already attached.");
		}
		this.restartCallback.invoke();
		lifecycleOwner.getLifecycle().addObserver(new ActivityLifecycleHandler(2, this));
		this.attached = true;
	}
}
