/*
 * Forwards a click to the stored ActionCallback. Ids 0, 1, 2 and every other value all end in the
 * same single invoke call, and the clicked view is not used.
 */
package app.tv;

import android.view.View;

import com.bridatia.tv.myandroidtv.LiveAndEpgActivity;

public final /* synthetic */ class InvokeClickListener implements View.OnClickListener {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ ActionCallback f$0;

    public /* synthetic */ InvokeClickListener(int classId, ActionCallback actionCallback) {
        this.$r8$classId = classId;
        this.f$0 = actionCallback;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        final int i = this.$r8$classId;
        // The callback runs once per click, on the thread that delivers the click, which is the
        // main thread for Android views.
        ActionCallback actionCallback = this.f$0;
        switch (i) {
            case 0:
                actionCallback.invoke();
                return;
            case 1:
                actionCallback.invoke();
                return;
            case 2:
                int defaultValue = LiveAndEpgActivity.DEFAULT_VALUE;
                actionCallback.invoke();
                return;
            default:
                int otherDefault = LiveAndEpgActivity.DEFAULT_VALUE;
                actionCallback.invoke();
                return;
        }
    }
}
