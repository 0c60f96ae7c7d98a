/*
 * Grid layout manager identical to CustomLayoutManager except that smooth scrolls use
 * PositionScroller with 5 instead of 4. It also refuses to move for child rectangle requests and
 * lays out 190 dp extra at both ends.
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

public final class CustomLayoutManagerSeries extends GridLayoutManager {
   @Override
   public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
      Checks.checkNotNullParameter("state", state);
      Context context = recyclerView.getContext();
      Checks.checkNotNullExpressionValue("getContext(...)", context);
      LinearScroller scroller = new PositionScroller(context, 5);
      // The destination is set on the scroller before it is handed to startSmoothScroll.
      scroller.targetPosition = position;
      this.startSmoothScroll(scroller);
   }

   @Override
   public final boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
      Checks.checkNotNullParameter("child", child);
      Checks.checkNotNullParameter("rect", rect);
      parent.getChildAdapterPosition(child);
      // False tells RecyclerView that this manager did not scroll for the request.
      return false;
   }

   @Override
   public final void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
      Checks.checkNotNullParameter("state", state);
      Checks.checkNotNullParameter("extraLayoutSpace", extraLayoutSpace);
      // At density 2.0 this is 380 px, written to index 0 for the start and index 1 for the end.
      int space = (int)(Resources.getSystem().getDisplayMetrics().density * (float)190);
      extraLayoutSpace[0] = space;
      extraLayoutSpace[1] = space;
   }

   public CustomLayoutManagerSeries(int spanCount) {
      super(null, spanCount);
   }
}
