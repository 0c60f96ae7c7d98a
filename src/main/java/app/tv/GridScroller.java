/*
 * Scrolls a RecyclerView grid so that a given adapter position sits at the top, and picks the
 * animation from how soon the request follows the previous one. State is static and shared by all
 * callers: the last request time, the fast-scrolling flag, and a weak reference to the last
 * RecyclerView. After each request, resetTask is rescheduled on the main thread for 320 ms later.
 */
package app.tv;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public abstract class GridScroller {
    public static final DecelerateInterpolator decelerateInterpolator;
    public static boolean fastScroll;
    public static final LinearInterpolator linearInterpolator;
    public static long lastScrollTime;
    public static final Handler mainHandler;
    public static final DeferredAction resetTask;
    public static WeakReference recyclerRef;
    public static volatile boolean scrollingFast;

    static {
        DecelerateInterpolator decelerateInterpolator2 = new DecelerateInterpolator(1.8f);
        decelerateInterpolator = decelerateInterpolator2;
        LinearInterpolator linearInterpolator2 = new LinearInterpolator();
        linearInterpolator = linearInterpolator2;
        Handler handler = new Handler(Looper.getMainLooper());
        mainHandler = handler;
        resetTask = new DeferredAction(10);
    }

    public static void smoothScrollTo(RecyclerView rv, GridLayoutManager layout, int i) {
        long uptimeMillis = SystemClock.uptimeMillis();
        long j = uptimeMillis - lastScrollTime;
        // Requests arriving in quick succession get a short linear animation
        boolean fast = j < 260;
        lastScrollTime = uptimeMillis;
        scrollingFast = fast;
        recyclerRef = new WeakReference(rv);
        Handler handler = mainHandler;
        DeferredAction deferredAction = resetTask;
        handler.removeCallbacks(deferredAction);
        handler.postDelayed(deferredAction, 320L);
        View view = layout.findViewByPosition(i);
        if (view == null) {
            int i2 = layout.getSpanCount();
            if (i2 < 1) {
                i2 = 1;
            }
            // When the target view is not laid out, jumps without animation to the first position
            // of its row. For example, position 17 with 4 spans goes to 16, and a span count below
            // 1 is treated as 1.
            layout.scrollToPositionWithOffset((i / i2) * i2, 0);
            return;
        }
        // Distance in pixels from the view's decorated top to the list's content top; zero means
        // it is already aligned.
        int decoratedTop = LayoutManagerBase.getDecoratedTop(view) - rv.getPaddingTop();
        if (decoratedTop == 0) {
            return;
        }
        if (fast) {
            // The duration follows the gap between requests, kept within 90 to 190 ms. A 50 ms gap
            // gives 90 ms and a 150 ms gap gives 150 ms.
            rv.smoothScrollBy(0, decoratedTop, linearInterpolator, (int) MathUtils.clamp(j, 90L, 190L));
        } else {
            rv.smoothScrollBy(0, decoratedTop, decelerateInterpolator, 240);
        }
    }
}
