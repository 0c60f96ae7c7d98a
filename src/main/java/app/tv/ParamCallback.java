package app.tv;

/**
 * A settings tile's one-argument action (a choice row's new value, or a tile's refresh callback);
 * every Callback2 is one, and DelayedAction's setting kinds hand on to PrefHandler.
 */
public interface ParamCallback {
    Object call(Object arg);
}
