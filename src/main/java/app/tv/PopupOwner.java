package app.tv;

// Dropdown popup state read by DismissListener: dismissed flag, dismiss time and showing state.
public class PopupOwner {
    public boolean dismissed;
    public long dismissedAt = Long.MAX_VALUE;
    public boolean popupShowing;

    public void setPopupShowing(boolean showing) {
        this.popupShowing = showing;
    }
}
