package app.tv;

/** A back press handled by one action (BackCallbackAdapter kind 1). */
public interface BackPressAction {
    void perform();
}
