package app.tv;

import android.app.Activity;

/** Activity helpers called by ActivityTask. */
public final class ActivityHelper {
    private ActivityHelper() {
    }

    /** Finishes the activity and every activity below it in the same task. */
    public static void finishStack(Activity activity) {
        activity.finishAffinity();
    }
}
