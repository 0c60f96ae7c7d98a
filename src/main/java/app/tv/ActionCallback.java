package app.tv;

/**
 * A no-argument action run on a tap or key; returns a value, usually UnitValue. It is a Callback:
 * the key listener of a button (TvKeyListener variant 0) takes its action as one.
 */
public interface ActionCallback extends Callback {
}
