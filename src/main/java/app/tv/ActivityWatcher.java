/*
 * Reacts to activity lifecycle events in one of two ways chosen by mode. Mode 0 records the
 * resumed activity's simple class name in ScreenSyncManager.currentScreen. It also posts a delayed
 * ScreenChangeTask when a non-player activity resumes or a live-player activity pauses. Any other
 * mode uses the static UiUtils.restartHandled flag to make MainActivity the entry point of the
 * process, keeps MathUtils.activityRef pointing at the resumed activity, and posts ViewFocusTask
 * when Translator reports French. The remaining callbacks only check their arguments for null.
 */
package app.tv;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.bridatia.tv.myandroidtv.MainActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class ActivityWatcher implements Application.ActivityLifecycleCallbacks {
    /**
     * 0 selects screen-sync tracking; every other value selects the restart, activity-reference
     * and focus handling. It is fixed at construction, so an instance never switches behaviour.
     */
    public final int mode;

    public ActivityWatcher(int mode) {
        this.mode = mode;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        switch (this.mode) {
            case 0:
                NullChecks.checkNotNullParameter("activity", activity);
                return;
            default:
                NullChecks.checkNotNullParameter("activity", activity);
                // Reaching MainActivity sets the flag, so activities created after it are let
                // through untouched.
                if (activity instanceof MainActivity) {
                    UiUtils.restartHandled = true;
                    return;
                }
                // Nothing in this class resets the flag, so the redirect below happens at most
                // once while the static value lives.
                if (UiUtils.restartHandled) {
                    return;
                }
                // First activity of the process is not MainActivity: restart from MainActivity.
                UiUtils.restartHandled = true;
                // Example: if the first activity created is LiveActivity, this logs "app rouverte
                // sur LiveActivity : retour a MainActivity", starts MainActivity and finishes
                // LiveActivity.
                StringBuilder sb = new StringBuilder("app rouverte sur ");
                String simpleName = activity.getClass().getSimpleName();
                sb.append(simpleName);
                sb.append(" : retour a MainActivity");
                Log.w("BT-RESTART", sb.toString());
                try {
                    // A failure to start is swallowed so that finish() below still runs; the stray
                    // activity is closed either way.
                    activity.startActivity(new Intent(activity, MainActivity.class).addFlags(268468224));
                } catch (Exception unused) {
                }
                activity.finish();
                return;
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
        switch (this.mode) {
            default:
                NullChecks.checkNotNullParameter("activity", activity);
                return;
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
        int i = this.mode;
        NullChecks.checkNotNullParameter("activity", activity);
        switch (i) {
            case 0:
                String simpleName = activity.getClass().getSimpleName();
                // The screen is cleared only when the recorded name matches this activity, so
                // another activity's entry is left in place.
                if (NullChecks.areEqual(ScreenSyncManager.currentScreen, simpleName)) {
                    ScreenSyncManager.INSTANCE.getClass();
                    ScreenSyncManager.currentScreen = "";
                }
                if (ScreenSyncManager.livePlayerNames.contains(simpleName)) {
                    ScreenSyncManager.INSTANCE.getClass();
                    // Leaving a live player posts ScreenChangeTask(true) after 2500 ms; resuming a
                    // non-player posts ScreenChangeTask(false) after 1500 ms instead.
                    ScreenSyncManager.mainHandler.postDelayed(new ScreenChangeTask(true), 2500L);
                    return;
                }
                return;
            default:
                Reference reference = MathUtils.activityRef;
                // The reference is dropped only while it still points at this activity, so a pause
                // of a different activity leaves the current reference intact.
                if (NullChecks.areEqual(reference != null ? (Activity) reference.get() : null, activity)) {
                    MathUtils.activityRef = null;
                    return;
                }
                return;
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
        int i = this.mode;
        NullChecks.checkNotNullParameter("activity", activity);
        switch (i) {
            case 0:
                ScreenSyncManager.INSTANCE.getClass();
                // The name is recorded before the player check, and the pause handler compares
                // against it.
                ScreenSyncManager.currentScreen = activity.getClass().getSimpleName();
                // Live-player screens schedule nothing on resume; their task is posted when they
                // pause.
                if (!ScreenSyncManager.livePlayerNames.contains(ScreenSyncManager.currentScreen)) {
                    ScreenSyncManager.mainHandler.postDelayed(new ScreenChangeTask(false), 1500L);
                    return;
                }
                return;
            default:
                // A weak reference does not stop the activity from being garbage collected once
                // nothing else holds it.
                MathUtils.activityRef = new WeakReference(activity);
                if (Translator.isFrench()) {
                    Window window = activity.getWindow();
                    // The window or decor view may be null; in that case no focus task is posted.
                    View decorView = window != null ? window.getDecorView() : null;
                    if (decorView != null) {
                        // Posting defers the focus task until the UI thread has finished the
                        // current resume work.
                        decorView.post(new ViewFocusTask(decorView, 0));
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        switch (this.mode) {
            default:
                NullChecks.checkNotNullParameter("activity", activity);
                NullChecks.checkNotNullParameter("outState", bundle);
                return;
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
        switch (this.mode) {
            default:
                NullChecks.checkNotNullParameter("activity", activity);
                return;
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
        switch (this.mode) {
            default:
                NullChecks.checkNotNullParameter("activity", activity);
                return;
        }
    }
}
