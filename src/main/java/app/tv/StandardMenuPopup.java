package app.tv;

import android.content.Context;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;

/** The popup MenuPopupHelper builds on narrow screens: one list for the menu it is given. */
public final class StandardMenuPopup extends PopupMenuBase {
    public StandardMenuPopup(Context context, MenuBuilder menu, View anchorView, int defStyleAttr, boolean overflowOnly) {
        super(context, anchorView, defStyleAttr, overflowOnly);
        this.menu = menu;
    }
}
