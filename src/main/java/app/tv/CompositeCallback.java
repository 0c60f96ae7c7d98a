package app.tv;

/**
 * Joins BaseCallback and ActionCallback into one type and adds no members.
 */
public interface CompositeCallback extends BaseCallback, ActionCallback {
}
