package b;

/** androidx core's scroll-feedback hook: the two events NestedScrollView reports (PlatformScrollFeedback hands them to the platform provider). */
public interface ScrollFeedback {
    void onScrollLimit(int deviceId, int source, int axis, boolean atStart);

    void onScrollProgress(int deviceId, int source, int axis, int delta);
}
