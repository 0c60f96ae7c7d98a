package b;

/** androidx core's scroll-feedback hook under its short name: the two events NestedScrollView reports (ti1 hands them to the platform provider). */
public interface ui1 {
    void onScrollLimit(int deviceId, int source, int axis, boolean atStart);

    void onScrollProgress(int deviceId, int source, int axis, int delta);
}
