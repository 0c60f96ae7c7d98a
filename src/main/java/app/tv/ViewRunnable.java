/*
 * A Runnable that gives input focus to the focusView of the given BtKeyboardView, doing nothing
 * when that field is null; both mode values do the same.
 */
package app.tv;

import android.view.View;

import com.bridatia.tv.myandroidtv.AddProfile;
import com.bridatia.tv.myandroidtv.BtKeyboardView;
import com.bridatia.tv.myandroidtv.ProfileEdit;

public final class ViewRunnable implements Runnable {
    public final int mode;

    /**
     * id only picks the branch in run, and 0 and every other value behave alike.
     */
    public ViewRunnable(BtKeyboardView btKeyboardView, int id) {
        mode = id;
        view = btKeyboardView;
    }

    public final BtKeyboardView view;

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                int i = AddProfile.INITIAL_INDEX;
                // focusView is read when run executes, so it targets whichever view is set at that
                // moment.
                View focusView = view.getFirstKeyView();
                if (focusView != null) {
                    focusView.requestFocus();
                }
                break;
            }
            default: {
                View focusView = view.getFirstKeyView();
                if (focusView != null) {
                    focusView.requestFocus();
                }
                break;
            }
        }
    }
}
