package app.tv;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * LinearSmoothScroller under the app's local name, with the names its subclasses override:
 * speedPerPixel, snapPreference, scrollTime / timeForScrolling, decelerationTime, onStopped.
 * Callers set the public targetPosition field; it becomes the scroller's target when the scroll
 * starts (the library requires a target before that, so one is preset at construction).
 */
public abstract class LinearScroller extends LinearSmoothScroller {

    /** Adapter position to scroll to; copied into the scroller when it starts. */
    public int targetPosition = -1;

    public LinearScroller(Context context) {
        super(context);
        setTargetPosition(0);
    }

    @Override
    protected void onStart() {
        if (targetPosition >= 0) {
            setTargetPosition(targetPosition);
            // The library looked up the preset target's view before onStart; a target already
            // laid out is handed over here, or the scroll would seek past it.
            android.view.View target = findViewByPosition(targetPosition);
            if (target != null) {
                onChildAttachedToWindow(target);
            }
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        onStopped();
    }

    /** Called after the scroll stopped. */
    public void onStopped() {
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return speedPerPixel(displayMetrics);
    }

    /** Milliseconds per pixel; the library default unless overridden. */
    public float speedPerPixel(DisplayMetrics displayMetrics) {
        return super.calculateSpeedPerPixel(displayMetrics);
    }

    @Override
    protected int getVerticalSnapPreference() {
        int preference = snapPreference();
        return preference == Integer.MIN_VALUE ? super.getVerticalSnapPreference() : preference;
    }

    @Override
    protected int getHorizontalSnapPreference() {
        int preference = snapPreference();
        return preference == Integer.MIN_VALUE ? super.getHorizontalSnapPreference() : preference;
    }

    /**
     * SNAP_TO_START (-1), SNAP_TO_END (1) or SNAP_TO_ANY (0); Integer.MIN_VALUE keeps the
     * library's choice from the scroll direction.
     */
    public int snapPreference() {
        return Integer.MIN_VALUE;
    }

    @Override
    protected int calculateTimeForScrolling(int dx) {
        return scrollTime(dx);
    }

    /** Time in ms to scroll dx pixels. */
    public int scrollTime(int dx) {
        return timeForScrolling(dx);
    }

    /** Same as scrollTime; the name some subclasses override. */
    public int timeForScrolling(int dx) {
        return super.calculateTimeForScrolling(dx);
    }

    @Override
    protected int calculateTimeForDeceleration(int dx) {
        return decelerationTime(dx);
    }

    /** Time in ms of the final deceleration over dx pixels. */
    public int decelerationTime(int dx) {
        return super.calculateTimeForDeceleration(dx);
    }
}
