/*
 * Reacts to Activity lifecycle events for one target, chosen by an integer type fixed at
 * construction. Types 0 and 1 treat the target as a BaseActivity, and any other value treats it as
 * a SavedStateRegistryController. On stop, type 0 cancels pending input. On destroy, type 1 tears
 * down view models and report-drawn hooks. The default type sets the controller's enabled flag on
 * start and clears it on stop, and every other event is ignored.
 */
package app.tv;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ActivityLifecycleHandler implements LifecycleEventObserver {
    public final int type;
    public final Object target;

    public ActivityLifecycleHandler(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override // app.tv.Observer2
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (this.type) {
            case 0:
                BaseActivity activity = (BaseActivity) this.target;
                if (event == Lifecycle.Event.ON_STOP) {
                    Window window = activity.getWindow();
                    if (window != null) {
                        // peekDecorView returns null rather than building a decor view, so an
                        // activity stopped before its view existed is left untouched.
                        View view = window.peekDecorView();
                        if (view != null) {
                            view.cancelPendingInputEvents();
                            return;
                        }
                    }
                    return;
                }
                return;
            case 1:
                BaseActivity closingActivity = (BaseActivity) this.target;
                if (event == Lifecycle.Event.ON_DESTROY) {
                    ReportDrawnExecutor.clearContext(closingActivity);
                    // During a configuration change such as rotation the store is kept, so view
                    // models outlive the recreated activity; otherwise they are cleared here.
                    if (!closingActivity.isChangingConfigurations()) {
                        closingActivity.getViewModelStore().clear();
                    }
                    ReportDrawnExecutor executor = ReportDrawnExecutor.of(closingActivity);
                    Activity executorActivity = executor.activity;
                    // Both the posted runnable and the on-draw listener are detached from the
                    // decor view, so neither fires after the activity is destroyed.
                    executorActivity.getWindow().getDecorView().removeCallbacks(executor);
                    executorActivity.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(executor);
                    return;
                }
                return;
            default:
                SavedStateRegistryController tracker = (SavedStateRegistryController) this.target;
                if (event == Lifecycle.Event.ON_START) {
                    tracker.enabled = true;
                    return;
                } else if (event == Lifecycle.Event.ON_STOP) {
                    tracker.enabled = false;
                    return;
                } else {
                    return;
                }
        }
    }
}
