package app.tv;

import android.widget.PopupWindow;

/** MenuPopupHelper's own dismiss listener: the popup closing clears the helper's cached popup. */
public final class PopupInternalListener implements PopupWindow.OnDismissListener {
    public final MenuPopupHelper helper;

    public PopupInternalListener(MenuPopupHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onDismiss() {
        this.helper.onDismiss();
    }
}
