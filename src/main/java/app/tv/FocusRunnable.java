/*
 * Runnable that moves focus within a SearchTimeshiftActivity. Variant 0 focuses rvKeyboard and any
 * other value focuses rvGrid. If the chosen view is still null, it calls the
 * uninitialized-property exception helper naming that view instead of skipping silently.
 */
package app.tv;

import android.view.View;

import com.bridatia.tv.myandroidtv.SearchTimeshiftActivity;

public final class FocusRunnable implements Runnable {
    public final int variant;
    public final SearchTimeshiftActivity activity;

    public FocusRunnable(SearchTimeshiftActivity searchTimeshiftActivity, int i) {
        this.variant = i;
        this.activity = searchTimeshiftActivity;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                View view = this.activity.rvKeyboard;
                if (view != null) {
                    view.requestFocus();
                    return;
                } else {
                    RuntimeChecks.throwUninitializedPropertyAccessException("rvKeyboard");
                    throw null;
                }
            default:
                View view2 = this.activity.rvGrid;
                if (view2 != null) {
                    view2.requestFocus();
                    return;
                } else {
                    RuntimeChecks.throwUninitializedPropertyAccessException("rvGrid");
                    throw null;
                }
        }
    }
}
