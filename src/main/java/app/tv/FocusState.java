package app.tv;

/** The tile list's side of FocusListener kind 0: onFocus (a LiveActivityAction) receives the focused position. */
public final class FocusState {
    public final Object onFocus;

    public FocusState(Object onFocus) {
        this.onFocus = onFocus;
    }
}
