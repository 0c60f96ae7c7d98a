/*
 * Packs many unrelated deferred jobs into one Runnable: taskType picks the job, and first and
 * second carry its arguments, which are cast on each run. Jobs include handing a finished future
 * to a callback, refreshing a clock every 20 seconds, applying a typeface through a reference,
 * running a queued operation once, running an executor job under an optional StrictMode network
 * ban and re-posting a settle step each animation frame. The clock and settle jobs reschedule this
 * same instance, so they keep running until their stop condition holds. Constructors differ in
 * argument order, so the constructor the caller picks decides which object lands in first.
 */
package app.tv;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Baydeck.Baytv.R;
import com.google.android.material.behavior.SwipeDismissBehavior;

import androidx.appcompat.widget.ActionMenuView;
import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;
import com.google.common.base.MoreObjects;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class TaskRunnable implements Runnable {
    public final int taskType;
    public final Object first;
    public final Object second;

    public TaskRunnable(final int taskType, final Object first, final Object second) {
        this.taskType = taskType;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        final int i = this.taskType;
        // Visibility for the date view: 0 (View.VISIBLE) unless the setting hides it.
        int visibility2 = 0;
        switch (i) {
            case 0: {
                // Guava's Futures.addCallback listener: the callback gets the future's value, or the
                // cause of its failure (media3's route-button swap is that callback's onSuccess).
                final FutureCallback callback = (FutureCallback) this.second;
                final Object value;
                try {
                    // getDone needs the future to be finished already. An ExecutionException is
                    // unwrapped to its cause, and any other throwable, cancellation included, goes
                    // to onFailure as it is.
                    value = Futures.getDone((Future) this.first);
                } catch (final ExecutionException ex) {
                    callback.onFailure(ex.getCause());
                    break;
                } catch (final Throwable t) {
                    callback.onFailure(t);
                    break;
                }
                callback.onSuccess(value);
                break;
            }
            case 1: {
                // appcompat's open-overflow runnable: shows the overflow menu of the menu view.
                ((ActionMenuView) this.second).showOverflowMenu();
                break;
            }
            case 2:
            case 4: {
                // appcompat's ActivityRecreator token hand-off and performStop: done inside
                // ActivityCompat.recreate, which RunnableTask kind 0 calls.
                break;
            }
            case 3: {
                ((Application) this.first).unregisterActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) this.second);
                break;
            }
            case 5: {
                final TextView textView2 = (TextView) this.second;
                final TextView clock = (TextView) this.first;
                // A clock that is no longer in a window ends the loop: its tag is cleared and
                // nothing is re-posted.
                if (!clock.isAttachedToWindow()) {
                    clock.setTag(null);
                }
                else {
                    clock.setText(Context2.timeText());
                    if (textView2 != null) {
                        textView2.setText(Context2.dateText());
                    }
                    if (textView2 != null) {
                        final SharedPreferences preferences;
                        // The date shows when no preferences are available or clockDate is true
                        // (default true); otherwise it is set to 8, View.GONE.
                        final boolean showDate = (preferences = LifecycleScopes.preferences()) == null || preferences.getBoolean("clockDate", true);
                        if (!showDate) {
                            visibility2 = 8;
                        }
                        textView2.setVisibility(visibility2);
                    }
                    // Re-posts this same runnable, so the clock refreshes every 20000 ms while it
                    // stays attached.
                    clock.postDelayed(this, 20000L);
                    break;
                }
                break;
            }
            case 6: {
                final Reference fontTarget = (Reference) this.first;
                final Typeface typeface = (Typeface) this.second;
                // The reference may have been cleared; then the typeface is dropped.
                final Context2 clock2 = (Context2) fontTarget.get();
                if (clock2 != null) {
                    clock2.applyTypeface(typeface);
                    break;
                }
                break;
            }
            case 7: {
                final ArrayList list = (ArrayList) this.first;
                final Runnable operation = (Runnable) this.second;
                // An operation removed from the list before this runs is skipped; otherwise it is
                // removed first, so this posting runs it at most once.
                if (list.contains(operation)) {
                    list.remove(operation);
                    operation.run();
                    break;
                }
                break;
            }
            case 8: {
                // Glide's first-frame waiter: hardware bitmaps are allowed once the first frame is drawn.
                HardwareConfigState.getInstance().unblockHardwareBitmaps();
                break;
            }
            case 9: {
                final NamedThreadFactory namedThreadFactory = (NamedThreadFactory) this.second;
                // The policy is set on the executing thread before the job runs, so a network call
                // inside the job ends the process.
                if (namedThreadFactory.preventNetwork) {
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                }
                try {
                    ((Runnable) this.first).run();
                }
                catch (final Throwable t3) {
                    // Throws NullPointerException here if the factory has no errorStrategy.
                    // Otherwise the throwable is only logged, when GlideExecutor logging at level
                    // 6 (Log.ERROR) is enabled, and it is not rethrown.
                    namedThreadFactory.errorStrategy.getClass();
                    if (Log.isLoggable("GlideExecutor", 6)) {
                        Log.e("GlideExecutor", "Request threw uncaught throwable", t3);
                    }
                }
                break;
            }
            case 10: {
                ((ValueConsumer) this.first).accept(this.second);
                break;
            }
            default: {
                final WelcomeHelper helper = (WelcomeHelper) this.second;
                // Re-posts itself for the next animation frame while the helper still reports
                // settling; a null helper ends it.
                if (helper != null && helper.continueSettling()) {
                    ((View) this.first).postOnAnimation(this);
                    break;
                }
                break;
            }
        }
    }

    @Override
    public String toString() {
        // Only the future-callback kind gets a custom description, which names the callback.
        if (this.taskType != 0) {
            return super.toString();
        }
        return MoreObjects.toStringHelper(TaskRunnable.class.getSimpleName()).addValue(this.second).toString();
    }

    /**
     * Note the swap: o goes to second and o2 to first.
     */
    public TaskRunnable(final Object o, final Object o2, final int taskType, final boolean b) {
        this.taskType = taskType;
        this.second = o;
        this.first = o2;
    }

    /**
     * Fixes kind 7, the list-and-operation job.
     */
    public TaskRunnable(final Object controller, final ArrayList first, final Runnable second) {
        this.taskType = 7;
        this.first = first;
        this.second = second;
    }

    /**
     * Fixes kind 11, which falls through to the default settle branch.
     */
    public TaskRunnable(final WelcomeHelper second, final View first, final boolean b) {
        this.taskType = 11;
        this.second = second;
        this.first = first;
    }
}
