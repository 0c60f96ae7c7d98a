package app.tv;

/** Base of the lifecycle helpers (LifecycleHelperImpl); it holds nothing of its own. */
public abstract class LifecycleHelperBase {
}
