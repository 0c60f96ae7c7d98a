/*
 * Contract for a parent in nested scrolling: it accepts or refuses a child's scroll, consumes
 * deltas before and after the child scrolls, and learns when the scroll stops.
 */
package app.tv;

import android.view.View;

public interface NestedScrollParent {
    void onNestedScrollAccepted(View child, View target, int axes, int type);

    void onStopNestedScroll(View target, int type);

    void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type);

    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type);

    boolean onStartNestedScroll(View child, View target, int nestedScrollAxes, int type);
}
