/*
 * Grid layout manager that drives smooth scrolls through a PositionScroller, declines to scroll
 * for a child's rectangle request, and keeps 190 dp of extra layout space at each end. It matches
 * CustomLayoutManagerSeries except for the second PositionScroller argument, which is 4 here and 5
 * there.
 */
package com.bridatia.tv.myandroidtv;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tv.Checks;
import app.tv.LinearScroller;
import app.tv.PositionScroller;
import app.tv.RecyclerState;

public final class CustomLayoutManager extends GridLayoutManager {
   @Override
   public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
      Checks.checkNotNullParameter("state", state);
      Context context = recyclerView.getContext();
      Checks.checkNotNullExpressionValue("getContext(...)", context);
      LinearScroller scroller = new PositionScroller(context, 4);
      // The target is assigned before startSmoothScroll so the scroller begins with its
      // destination already set.
      scroller.targetPosition = position;
      this.startSmoothScroll(scroller);
   }

   @Override
   public final boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
      Checks.checkNotNullParameter("child", child);
      Checks.checkNotNullParameter("rect", rect);
      parent.getChildAdapterPosition(child);
      // Returning false reports that no scroll was done for the request.
      return false;
   }

   @Override
   public final void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
      Checks.checkNotNullParameter("state", state);
      Checks.checkNotNullParameter("extraLayoutSpace", extraLayoutSpace);
      // Scaled by system density: at density 1.5, 190 dp is 285 px, used for both the start and
      // the end.
      int space = (int)(Resources.getSystem().getDisplayMetrics().density * (float)190);
      extraLayoutSpace[0] = space;
      extraLayoutSpace[1] = space;
   }

   public CustomLayoutManager(int spanCount) {
      super((Context) null, spanCount);
   }
}
