/*
 * A Kotlin Function0 that, by kind, either shows one of four short toasts on the activity or
 * computes a pixel size; kinds 0 to 3 return Unit after their toast.
 */
package app.tv;

import kotlin.Unit;

import android.widget.Toast;

import com.bridatia.tv.myandroidtv.LiveAndEpgActivity;

public final class ToastAction implements kotlin.jvm.functions.Function0 {
    // selects which action invoke() performs
    public final int kind;
    public final LiveAndEpgActivity activity;

    public ToastAction(LiveAndEpgActivity liveAndEpgActivity, int i) {
        this.kind = i;
        this.activity = liveAndEpgActivity;
    }

    @Override
    public final Object invoke() {
        final LiveAndEpgActivity liveAndEpgActivity = this.activity;
        switch (this.kind) {
            case 0:
                int i = LiveAndEpgActivity.DEFAULT_VALUE;
                // Duration 0 is Toast.LENGTH_SHORT, in this case and in each case below.
                Toast.makeText(liveAndEpgActivity, "Add to Favorites", 0).show();
                return Unit.INSTANCE;
            case 1:
                int i2 = LiveAndEpgActivity.DEFAULT_VALUE;
                Toast.makeText(liveAndEpgActivity, "Add Favorite List", 0).show();
                return Unit.INSTANCE;
            case 2:
                int i3 = LiveAndEpgActivity.DEFAULT_VALUE;
                Toast.makeText(liveAndEpgActivity, "Remove Favorite List", 0).show();
                return Unit.INSTANCE;
            case 3:
                int i4 = LiveAndEpgActivity.DEFAULT_VALUE;
                Toast.makeText(liveAndEpgActivity, "TimeShift", 0).show();
                return Unit.INSTANCE;
            // Any other kind returns 20 dp in pixels as an Integer instead of Unit: density 2.0
            // gives 40, and 1.33 gives 26 because the cast truncates.
            default:
                int i5 = LiveAndEpgActivity.DEFAULT_VALUE;
                return (int) (20 * liveAndEpgActivity.getResources().getDisplayMetrics().density);
        }
    }
}
