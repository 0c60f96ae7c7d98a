package app.tv;

import android.view.View;

/** The player's overlay views as DeferredAction kinds 2 and 3 hide them. */
public final class PlayerOverlay {
    /** The badge panel hidden by DeferredAction(2). */
    public static View badgePanel;
    /** The control chrome (bars and buttons) hidden by DeferredAction(3). */
    public static View chrome;

    private PlayerOverlay() {
    }

    /** Hides the control chrome; 8 is View.GONE. */
    public static void hideChrome() {
        View view = chrome;
        if (view != null) {
            view.setVisibility(8);
        }
    }
}
