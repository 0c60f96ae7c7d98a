package app.tv;

/** A no-argument action run on a tap or key; returns a value, usually UnitValue (Function0 shape). */
public interface ActionCallback {
    Object invoke();
}
