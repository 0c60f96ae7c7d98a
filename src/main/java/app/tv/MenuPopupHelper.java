/*
 * Shows a menu in a popup anchored to a view, creating the popup on first use and keeping it until
 * dismissal. getPopup picks a cascading popup when the smaller side of the real display is at
 * least the abc_cascading_menus_min_smallest_width dimension, and a standard popup otherwise, and
 * gives both the same menu, anchor, callback, icon flag and gravity. showPopup can offset the
 * popup and set its epicenter before calling show. onDismiss drops the cached popup, so the next
 * getPopup builds a new one from the current fields.
 */
package app.tv;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.appcompat.view.menu.MenuBuilder;

import com.Baydeck.Baytv.R;

public class MenuPopupHelper {
    /**
     * Settings changed after the popup exists, such as anchorView, gravity or forceShowIcon, only
     * take effect after onDismiss clears it and a new one is built here.
     */
    public final PopupMenuBase getPopup() {
        if (this.popup == null) {
            Context context = this.context;
            Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getRealSize(point);
            // Uses the real display size in pixels, so the choice does not depend on orientation.
            // For example, 1920x1080 compares 1080 against the dimension.
            if (Math.min(point.x, point.y) >= context.getResources().getDimensionPixelSize(R.dimen.abc_cascading_menus_min_smallest_width)) {
                View view = this.anchorView;
                int styleAttr = this.defStyleAttr;
                boolean overflow = this.overflowOnly;
                CascadingMenuPopup cascadingMenuPopup = new CascadingMenuPopup(context, view, styleAttr, overflow);
                cascadingMenuPopup.addMenu(this.menu);
                cascadingMenuPopup.setOnDismissListener(this.internalListener);
                cascadingMenuPopup.setAnchorView(this.anchorView);
                cascadingMenuPopup.setCallback(this.callback);
                cascadingMenuPopup.setForceShowIcon(this.forceShowIcon);
                cascadingMenuPopup.setGravity(this.gravity);
                this.popup = cascadingMenuPopup;
            } else {
                StandardMenuPopup standardMenuPopup = new StandardMenuPopup(this.context, this.menu, this.anchorView, this.defStyleAttr, this.overflowOnly);
                standardMenuPopup.addMenu(this.menu);
                standardMenuPopup.setOnDismissListener(this.internalListener);
                standardMenuPopup.setAnchorView(this.anchorView);
                standardMenuPopup.setCallback(this.callback);
                standardMenuPopup.setForceShowIcon(this.forceShowIcon);
                standardMenuPopup.setGravity(this.gravity);
                this.popup = standardMenuPopup;
            }
        }
        return this.popup;
    }

    public final boolean isShowing() {
        PopupMenuBase popupMenuBase = this.popup;
        // With no popup built yet this reports false and does not create one.
        return popupMenuBase != null && popupMenuBase.isShowing();
    }

    public void onDismiss() {
        // The popup is cleared before the external listener runs, so a listener that calls
        // isShowing sees false.
        this.popup = null;
        PopupWindow.OnDismissListener onDismissListener = this.dismissListener;
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    public final void showPopup(int x, int y, boolean useOffsets, boolean showTitle) {
        PopupMenuBase popup = getPopup();
        popup.setShowTitle(showTitle);
        // Offsets and the epicenter are applied only when useOffsets is true. Otherwise the popup
        // keeps whatever offsets it already had.
        if (useOffsets) {
            View view = this.anchorView;
            // Right-aligned gravity: shift the popup left by the anchor width
            if ((Gravity.getAbsoluteGravity(this.gravity, view.getLayoutDirection()) & 7) == 5) {
                x -= view.getWidth();
            }
            popup.setHorizontalOffset(x);
            popup.setVerticalOffset(y);
            // The epicenter is a square of 48 pixels times display density, centered on the offset
            // point. For example, at density 2.0 halfSize is 48 and the rectangle runs from x-48
            // to x+48.
            int halfSize = (int) ((this.context.getResources().getDisplayMetrics().density * 48.0f) / 2.0f);
            popup.epicenterBounds = new Rect(x - halfSize, y - halfSize, x + halfSize, y + halfSize);
        }
        popup.show();
    }

    public final Context context;
    public final boolean overflowOnly;
    public final MenuBuilder menu;
    public View anchorView;
    public final int defStyleAttr;
    public androidx.appcompat.view.menu.MenuPresenter.Callback callback;
    public PopupMenuBase popup;
    public boolean forceShowIcon;
    public int gravity = 8388611;
    public final PopupInternalListener internalListener = new PopupInternalListener(this);
    public PopupWindow.OnDismissListener dismissListener;

    /**
     * popupStyleRes is not stored. The other arguments are kept for building the popup later.
     */
    public MenuPopupHelper(Context context, MenuBuilder menu, View anchorView, boolean overflowOnly, int defStyleAttr, int popupStyleRes) {
        this.context = context;
        this.menu = menu;
        this.anchorView = anchorView;
        this.overflowOnly = overflowOnly;
        this.defStyleAttr = defStyleAttr;
    }
}
