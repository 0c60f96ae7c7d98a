package app.tv;

/**
 * The "Clear the cache" tile's action: a first press asks to confirm, a second within 5 s clears
 * the cache and restarts (CallbackDispatcher kind 1 holds the body).
 */
public final class CacheClearAction implements Callback2 {
    public final int kind;
    public final CacheState state;
    public final HostActivity activity;

    public CacheClearAction(int kind, CacheState state, HostActivity activity) {
        this.kind = kind;
        this.state = state;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object refresh) {
        return new CallbackDispatcher(this.kind, this.state, this.activity).invoke(refresh);
    }
}
