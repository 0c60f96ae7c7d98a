/*
 * Grid layout manager that never scrolls to bring a child's requested rectangle into view and asks
 * RecyclerView to lay out 200 dp of extra content beyond each end.
 */
package com.bridatia.tv.myandroidtv;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tv.Checks;
import app.tv.RecyclerState;

public final class BtGridLayoutManager extends GridLayoutManager {
   @Override
   public final boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
      Checks.checkNotNullParameter("child", child);
      Checks.checkNotNullParameter("rect", rect);
      return false;
   }

   @Override
   public final void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
      Checks.checkNotNullParameter("state", state);
      Checks.checkNotNullParameter("extraLayoutSpace", extraLayoutSpace);
      // Uses the system display density: at density 2.0 this is 400 px, stored for both the start
      // (index 0) and the end (index 1).
      int space = (int)(Resources.getSystem().getDisplayMetrics().density * (float)200);
      extraLayoutSpace[0] = space;
      extraLayoutSpace[1] = space;
   }

   public BtGridLayoutManager(int spanCount) {
      super(null, spanCount);
   }
}
