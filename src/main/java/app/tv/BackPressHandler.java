/*
 * Handles back presses on the live-and-EPG screen by unwinding its open UI one layer per press. An
 * open panel is closed first, otherwise an open drawer, and the activity's exitScreen runs only
 * when neither is open.
 */
package app.tv;

import android.view.View;

import com.bridatia.tv.myandroidtv.LiveAndEpgActivity;

public final class BackPressHandler extends BackPressCallback {
    /**
     * In mode 0, closing the panel also posts LiveEpgTask with 9 to rvRows. Any other mode only
     * closes the panel.
     */
    public final int mode;
    public final LiveAndEpgActivity activity;

    public BackPressHandler(LiveAndEpgActivity liveAndEpgActivity, int i) {
        super(true);
        this.mode = i;
        this.activity = liveAndEpgActivity;
    }

    @Override
    public final void handleOnBackPressed() {
        int i = this.mode;
        LiveAndEpgActivity liveAndEpgActivity = this.activity;
        switch (i) {
            case 0:
                if (liveAndEpgActivity.panelOpen) {
                    liveAndEpgActivity.closePanel();
                    View view = liveAndEpgActivity.rvRows;
                    if (view != null) {
                        // Posting puts the task on rvRows' queue, so it runs after closePanel has
                        // returned. A null rvRows ends in a throw instead of the post.
                        view.post(new LiveEpgTask(liveAndEpgActivity, 9));
                        return;
                    } else {
                        Intrinsics.v0("rvRows");
                        throw null;
                    }
                } else if (liveAndEpgActivity.drawerOpen) {
                    liveAndEpgActivity.closeDrawer();
                    return;
                } else {
                    LiveAndEpgActivity.exitScreen(liveAndEpgActivity);
                    return;
                }
            default:
                if (liveAndEpgActivity.panelOpen) {
                    liveAndEpgActivity.closePanel();
                    return;
                } else if (liveAndEpgActivity.drawerOpen) {
                    liveAndEpgActivity.closeDrawer();
                    return;
                } else {
                    LiveAndEpgActivity.exitScreen(liveAndEpgActivity);
                    return;
                }
        }
    }
}
