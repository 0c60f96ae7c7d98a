package app.tv;

import android.view.View;
import android.view.ViewTreeObserver;

import com.bridatia.tv.myandroidtv.LiveActivity;

/** While a PiP window is open, hides it whenever LiveActivity's action menu is laid out visible, and shows it again after. */
public final class PipLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PipController pipHelper;
    public final LiveActivity activity;

    public PipLayoutListener(PipController pipHelper, LiveActivity activity) {
        this.pipHelper = pipHelper;
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        if (!this.pipHelper.active) {
            return;
        }
        View actionMenu = this.activity.layoutActionMenu;
        this.pipHelper.setPreviewVisible(actionMenu == null || actionMenu.getVisibility() != View.VISIBLE);
    }
}
