package app.tv;

/**
 * Exposes a Timeline together with an associated value.
 */
public interface TimelineHolder {
    Timeline getTimeline();

    Object getValue();
}
