package app.tv;

import app.tv.mn0;
import app.tv.wp0;

/**
 * It can be attached only once per lifecycle. ON_DESTROY clears attached, after which attach may
 * be called again.
 */
public final class LifecycleRegistration implements Observer2, AutoCloseable {

    public final String key;
    public final DelegateHolder owner;
    public boolean attached;

    public LifecycleRegistration(String key, DelegateHolder owner) {
        this.key = key;
        this.owner = owner;
    }

    public final void attach(BasePlayer lifecycle, ExceptionHandler registry) {
        mn0.y("registry", registry);
        mn0.y("lifecycle", lifecycle);

        if (attached) {
            // A second attach before ON_DESTROY throws here, and neither the observer nor the
            // registration is added again.
            throw new IllegalStateException("Already attached to lifecycleOwner");
        }

        attached = true;

        lifecycle.addObserver(this);

        // The provider is read from owner.delegate at attach time, not when the registry later
        // uses it.
        StateProvider provider = (StateProvider) owner.delegate.value;

        registry.register(key, provider);
    }

    @Override
    public final void onStateChanged(wp0 lifecycleOwner, LifecycleEvent lifecycleEvent) {

        if (lifecycleEvent == LifecycleEvent.ON_DESTROY) {
            attached = false;
            // The registration removes itself so the destroyed lifecycle no longer holds it.
            lifecycleOwner.e().removeObserver(this);

        }
    }

    @Override
    public final void close() {

    }
}
