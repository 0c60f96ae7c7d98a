package app.tv;

import android.content.Context;
import android.view.View;

/** The popup MenuPopupHelper builds on wide screens (appcompat picks its cascading popup there too). */
public final class CascadingMenuPopup extends PopupMenuBase {
    public CascadingMenuPopup(Context context, View anchorView, int defStyleAttr, boolean overflowOnly) {
        super(context, anchorView, defStyleAttr, overflowOnly);
    }
}
