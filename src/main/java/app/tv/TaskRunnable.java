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

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * One Runnable whose work is picked by taskType; first and second are cast differently per case,
 * so arguments that don't match the type fail with ClassCastException when run.
 */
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
        int visibility2 = 0;
        switch (i) {
            case 0: {
                final ChildViewRemover childViewRemover = (ChildViewRemover) this.second;
                View view2;
                try {
                    // An ExecutionException is unwrapped so fail receives the real cause; any
                    // other throwable is passed as is and nothing is swapped.
                    view2 = (View) UiUtils.getDone((Future) this.first);
                } catch (final ExecutionException ex) {
                    childViewRemover.fail(ex.getCause());
                    break;
                } catch (final Throwable t) {
                    childViewRemover.fail(t);
                    break;
                }
                final ViewGroup viewGroup2 = (ViewGroup) childViewRemover.container;
                final View view3 = (View) childViewRemover.placeholder;
                final ViewGroup.LayoutParams layoutParams = view3.getLayoutParams();
                // The new view takes the placeholder's layout params, its id and its child index,
                // so it occupies the same slot; without layout params nothing is swapped and this
                // throws.
                if (layoutParams != null) {
                    view2.setId(R.id.exo_media_route_button_placeholder);
                    view2.setLayoutParams(layoutParams);
                    // The index is read before removal, because removing the placeholder shifts
                    // every later child down by one.
                    final int indexOfChild = viewGroup2.indexOfChild(view3);
                    viewGroup2.removeView(view3);
                    viewGroup2.addView(view2, indexOfChild);
                    view2.setVisibility(0);
                    ((PlaybackControls2) childViewRemover.controls).controlsLayout.setShowButton(view2, true);
                    break;
                }
                throw new IllegalStateException("The media route button placeholder missing layout params.");
            }
            case 1: {
                final OverflowPopupHelper popup = (OverflowPopupHelper) this.first;
                final OverflowMenuPresenter presenter = (OverflowMenuPresenter) this.second;
                final MenuModel menu = presenter.menu;
                if (menu != null) {
                    final ActionMenuCallback callback = menu.callback;
                    if (callback != null) {
                        callback.onMenuModeChange(menu);
                    }
                }
                final View menuView = (View) presenter.menuView;
                // Showing is skipped while the menu view is detached or has no window token; the
                // pending reference is still cleared below.
                if (menuView != null && menuView.getWindowToken() != null) {
                    if (popup.isShowing()) {
                        presenter.overflowPopup = popup;
                    } else if (popup.anchorView != null) {
                        popup.showPopup(0, 0, false, false);
                        presenter.overflowPopup = popup;
                    }
                }
                // Cleared on every path, whether or not the popup was shown.
                presenter.postedOpenRunnable = null;
                break;
            }
            case 2: {
                ((RecreationCallbacks) this.first).token = this.second;
                break;
            }
            case 3: {
                ((Application) this.first).unregisterActivityLifecycleCallbacks((RecreationCallbacks) this.second);
                break;
            }
            case 4: {
                final Object second = this.second;
                final Object first = this.first;
                try {
                    // The overload taking a reason string is preferred when it was found;
                    // otherwise the two-argument overload is used.
                    final Method d = RecreationHelper.performStopWithReason;
                    if (d != null) {
                        d.invoke(first, second, false, "AppCompat recreation");
                    }
                    else {
                        RecreationHelper.performStop.invoke(first, second, false);
                    }
                }
                catch (final RuntimeException ex2) {
                    // Only a plain RuntimeException whose message starts with "Unable to stop" is
                    // rethrown; subclasses and other messages are swallowed here.
                    if (ex2.getClass() == RuntimeException.class && ex2.getMessage() != null && ex2.getMessage().startsWith("Unable to stop")) {
                        throw ex2;
                    }
                }
                catch (final Throwable t2) {
                    // Any other failure is logged and swallowed, so a failed stop never propagates
                    // out of run.
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", t2);
                    break;
                }
                break;
            }
            case 5: {
                final TextView textView2 = (TextView) this.second;
                final TextView clock = (TextView) this.first;
                // Ticking stops once the clock is detached; while attached this runnable reposts
                // itself every 20000 ms (20 s).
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
                        // The date stays visible unless the preference "clockDate" is false; with
                        // no preferences it is shown.
                        final boolean showDate = (preferences = LifecycleScopes.preferences()) == null || preferences.getBoolean("clockDate", true);
                        if (!showDate) {
                            visibility2 = 8;
                        }
                        textView2.setVisibility(visibility2);
                    }
                    clock.postDelayed(this, 20000L);
                    break;
                }
                break;
            }
            case 6: {
                final FontTarget fontTarget = (FontTarget) this.first;
                final Typeface typeface = (Typeface) this.second;
                final Context2 clock2 = (Context2) fontTarget.target;
                if (clock2 != null) {
                    clock2.applyTypeface(typeface);
                    break;
                }
                break;
            }
            case 7: {
                final ArrayList list = (ArrayList) this.first;
                final PendingOperation operation = (PendingOperation) this.second;
                // Applies the state only if the operation is still pending, and removes it first
                // so it is applied at most once.
                if (list.contains(operation)) {
                    list.remove(operation);
                    MessageUtils.applyState(operation.owner.view, operation.state);
                    break;
                }
                break;
            }
            case 8: {
                final HardwareBitmapState state = HardwareBitmapState.getInstance();
                state.getClass();
                // Must run on the main thread.
                GlideUtil.assertMainThread();
                state.allowed.set(true);
                ((FirstDrawListener) this.second).waiter.drawn = true;
                ((FirstDrawListener) this.second).view.getViewTreeObserver().removeOnDrawListener((FirstDrawListener) this.first);
                ((FirstDrawListener) this.second).waiter.callbacks.clear();
                break;
            }
            case 9: {
                final NamedThreadFactory namedThreadFactory = (NamedThreadFactory) this.second;
                // With preventNetwork set, any network access on this thread kills the process.
                if (namedThreadFactory.preventNetwork) {
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                }
                try {
                    ((Runnable) this.first).run();
                }
                catch (final Throwable t3) {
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
            // Handles type 11 and any unknown type; reposts itself on every animation frame while
            // continueSettling returns true.
            default: {
                final WelcomeHelper helper = ((SwipeDismissBehavior) this.second).a;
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
        // Only type 0 builds a custom description; all other types use Object.toString.
        if (this.taskType != 0) {
            return super.toString();
        }
        final ChildViewRemover childViewRemover = new ChildViewRemover(TaskRunnable.class.getSimpleName(), 26);
        final ChildViewRemover clock = (ChildViewRemover) this.second;
        final ExceptionHandler exceptionHandler = new ExceptionHandler(9, false);
        ((ExceptionHandler) childViewRemover.controls).next = exceptionHandler;
        childViewRemover.controls = exceptionHandler;
        exceptionHandler.value = clock;
        return childViewRemover.toString();
    }

    /**
     * Argument order is swapped: o becomes second and o2 becomes first.
     */
    public TaskRunnable(final Object o, final Object o2, final int taskType, final boolean b) {
        this.taskType = taskType;
        this.second = o;
        this.first = o2;
    }

    /**
     * Always builds a type-7 task; controller is not stored.
     */
    public TaskRunnable(final EffectsController controller, final ArrayList first, final PendingOperation second) {
        this.taskType = 7;
        this.first = first;
        this.second = second;
    }

    /**
     * Builds a type-11 task, which the default branch handles.
     */
    public TaskRunnable(final SwipeDismissBehavior second, final View first, final boolean b) {
        this.taskType = 11;
        this.second = second;
        this.first = first;
    }
}
