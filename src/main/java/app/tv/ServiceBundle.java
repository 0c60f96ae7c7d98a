package app.tv;

/**
 * Immutable holder for the services passed to the constructor; EMPTY is one shared instance.
 */
public final class ServiceBundle {
    public static final TimelineBuilder EMPTY = new TimelineBuilder(0);
    public final boolean enabled;
    public final ResultType cache;
    /**
     * Has no state or methods beyond those of CallbackMarker.
     */
    public final Settings settings;
    public final ProgramProvider dispatcher;
    public final Channel repository;

    public ServiceBundle(Settings settings, Channel channel, ResultType http, ProgramProvider firebase, boolean z) {
        this.settings = settings;
        this.repository = channel;
        this.cache = http;
        this.dispatcher = firebase;
        this.enabled = z;
    }
}
