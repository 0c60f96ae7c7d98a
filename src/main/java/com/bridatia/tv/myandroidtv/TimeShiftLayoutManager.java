/*
 * Linear layout manager whose list is never scrolled by focus changes alone; scrolling happens
 * through smoothScrollToPosition, which uses a PositionScroller.
 */
package com.bridatia.tv.myandroidtv;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tv.LinearScroller;
import app.tv.PositionScroller;

public final class TimeShiftLayoutManager extends LinearLayoutManager {
    // Reports the request as handled so focus changes never scroll the list by themselves.
    @Override
    public final boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        return true;
    }

    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        Context context = recyclerView.getContext();
        // A new scroller is built on each call, aimed at the requested adapter position and passed
        // to startSmoothScroll.
        LinearScroller linearSmoothScroller = new PositionScroller(context, 3);
        linearSmoothScroller.targetPosition = position;
        this.startSmoothScroll(linearSmoothScroller);
    }

    public TimeShiftLayoutManager(int orientation) {
        // No context is passed, and the layout is never reversed.
        super(null, orientation, false);
    }
}
