/*
 * Runnable that performs one deferred action on a BaseActivity, picked by the int given at
 * construction. A value of 0 launches MainActivity, 1 finishes the activity stack through
 * ActivityHelper, and any other value asks the activity to rebuild its options menu.
 */
package app.tv;

import android.content.Intent;

import com.bridatia.tv.myandroidtv.MainActivity;

public final class ActivityTask implements Runnable {
    public final int action;
    public final BaseActivity activity;

    public ActivityTask(BaseActivity baseActivity, int i) {
        this.action = i;
        this.activity = baseActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BaseActivity activity = this.activity;
        switch (this.action) {
            case 0:
                Intent intent = new Intent(activity, MainActivity.class);
                intent.addFlags(268468224);
                activity.startActivity(intent);
                return;
            case 1:
                ActivityHelper.finishStack(activity);
                return;
            default:
                activity.invalidateOptionsMenu();
                return;
        }
    }
}
