/*
 * Vertical, non-reversed linear layout manager whose scrollItemToCenter jumps to a position and
 * places it on a fixed line near the middle of the list, as computed by getCenterOffset; smooth
 * scrolls go through a PositionScroller.
 */
package com.bridatia.tv.myandroidtv;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tv.Checks;
import app.tv.LinearScroller;
import app.tv.PositionScroller;
import app.tv.RecyclerState;

public final class FixedCenterLayoutManager extends LinearLayoutManager {

    public final DecelerateInterpolator interpolator = new DecelerateInterpolator(1.6f);
    public long lastScrollTime = 0;

    public FixedCenterLayoutManager(LiveActivity activity) {
        super(activity, 1, false);
    }

    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        Checks.checkNotNullParameter("state", state);
        LinearScroller scroller = new PositionScroller(
                recyclerView.getContext(),
                1
        );
        scroller.targetPosition = position;
        startSmoothScroll(scroller);
    }

    /** Утилита: прокрутить так, чтобы вью оказалась «на линии» фокуса */
    public final void scrollItemToCenter(RecyclerView rv, int position) {
        Checks.checkNotNullParameter("rv", rv);
        View v = getChildAt(0);
        // Item height is taken from the first attached child; with no child, or a zero height, it
        // becomes one twelfth of the list height.
        int itemHeight = (v != null) ? v.getHeight() : 0;
        if (itemHeight <= 0) itemHeight = rv.getHeight() / 12; // запасной вариант
        int fixedOffset = getCenterOffset(rv) - (itemHeight / 2);

        // Stopping any running scroll first keeps a fling from moving the item after it is placed.
        rv.stopScroll();
        // A list shorter than 100 dp gives a negative offset, which is clamped to 0 so the item
        // sits at the top.
        scrollToPositionWithOffset(position, Math.max(fixedOffset, 0));
    }

    /** Центр зоны по высоте */
    public static int getCenterOffset(RecyclerView rv) {
        Checks.checkNotNullParameter("rv", rv);
        // Height minus a 100 dp band, halved: a height of 1080 at density 2.0 gives (1080 - 200) /
        // 2 = 440, so a 120 px item is placed at 380.
        return (rv.getHeight() - (int)(100 * rv.getResources().getDisplayMetrics().density)) / 2;
    }
}
