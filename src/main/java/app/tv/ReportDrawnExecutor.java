package app.tv;

import android.app.Activity;
import android.view.ViewTreeObserver;
import androidx.activity.ComponentActivity;

import java.util.WeakHashMap;

/** An activity's fully-drawn report runner (posted and draw listener); ComponentActivity keeps its own one private. */
public final class ReportDrawnExecutor implements Runnable, ViewTreeObserver.OnDrawListener {
    private static final WeakHashMap<Activity, ReportDrawnExecutor> EXECUTORS = new WeakHashMap<>();

    public final Activity activity;

    private ReportDrawnExecutor(Activity activity) {
        this.activity = activity;
    }

    /** The activity's executor, one per activity. */
    public static synchronized ReportDrawnExecutor of(Activity activity) {
        ReportDrawnExecutor executor = EXECUTORS.get(activity);
        if (executor == null) {
            executor = new ReportDrawnExecutor(activity);
            EXECUTORS.put(activity, executor);
        }
        return executor;
    }

    /**
     * Forgets the activity's available context on destroy. ComponentActivity keeps its
     * ContextAwareHelper private and clears it itself on ON_DESTROY, so nothing is left to do here.
     */
    public static void clearContext(Activity activity) {
    }

    @Override
    public void run() {
        if (activity instanceof ComponentActivity) {
            ((ComponentActivity) activity).getFullyDrawnReporter().fullyDrawnReported();
        }
    }

    @Override
    public void onDraw() {
        activity.getWindow().getDecorView().post(this);
    }
}
