package app.tv;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

/**
 * The menu popup MenuPopupHelper builds. appcompat's own popups are package-private, so this keeps
 * the settings and hands them to appcompat's public MenuPopupHelper, which builds and shows the real one.
 */
public abstract class PopupMenuBase {
    public final Context context;
    public final int defStyleAttr;
    public final boolean overflowOnly;
    public MenuBuilder menu;
    public View anchorView;
    public MenuPresenter.Callback callback;
    public PopupWindow.OnDismissListener dismissListener;
    public boolean forceShowIcon;
    public boolean showTitle;
    public int gravity = Gravity.START;
    public int horizontalOffset;
    public int verticalOffset;
    public boolean hasOffsets;
    public Rect epicenterBounds;
    private androidx.appcompat.view.menu.MenuPopupHelper shown;

    public PopupMenuBase(Context context, View anchorView, int defStyleAttr, boolean overflowOnly) {
        this.context = context;
        this.anchorView = anchorView;
        this.defStyleAttr = defStyleAttr;
        this.overflowOnly = overflowOnly;
    }

    public void addMenu(MenuBuilder menu) {
        this.menu = menu;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setCallback(MenuPresenter.Callback callback) {
        this.callback = callback;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setForceShowIcon(boolean forceShowIcon) {
        this.forceShowIcon = forceShowIcon;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setHorizontalOffset(int x) {
        this.horizontalOffset = x;
        this.hasOffsets = true;
    }

    public void setVerticalOffset(int y) {
        this.verticalOffset = y;
        this.hasOffsets = true;
    }

    public boolean isShowing() {
        return this.shown != null && this.shown.isShowing();
    }

    /** appcompat shows the title only for a popup placed at offsets, and computes the epicenter itself. */
    public void show() {
        androidx.appcompat.view.menu.MenuPopupHelper helper = new androidx.appcompat.view.menu.MenuPopupHelper(this.context, this.menu, this.anchorView, this.overflowOnly, this.defStyleAttr);
        helper.setGravity(this.gravity);
        helper.setForceShowIcon(this.forceShowIcon);
        helper.setPresenterCallback(this.callback);
        helper.setOnDismissListener(this.dismissListener);
        if (this.hasOffsets) {
            int x = this.horizontalOffset;
            // appcompat moves a right-gravity popup left by the anchor width itself; the offset given here already is.
            if ((Gravity.getAbsoluteGravity(this.gravity, this.anchorView.getLayoutDirection()) & 7) == 5) {
                x += this.anchorView.getWidth();
            }
            helper.show(x, this.verticalOffset);
        } else {
            helper.show();
        }
        this.shown = helper;
    }
}
