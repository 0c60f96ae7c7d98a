package app.tv;

/**
 * AutoCompleteTextView dismiss listener; marks the owner's popup as dismissed,
 * records the time and resets its showing state.
 */
public final class DismissListener implements android.widget.AutoCompleteTextView.OnDismissListener {
    public final PopupOwner owner; public DismissListener(PopupOwner o) { owner = o; }
    /**
     * Uptime is used so the dismiss time ignores wall-clock changes; it does not advance during
     * deep sleep.
     */
    @Override public final void onDismiss() { owner.dismissed = true; owner.dismissedAt = android.os.SystemClock.uptimeMillis(); owner.setPopupShowing(false); }
}
